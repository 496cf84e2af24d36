package app.ads.di;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideResourcesFactory implements Factory<Resources> {
  /**
   * Resources come from the given Context through the network module.
   */
  public static Resources provide(AdsNetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
