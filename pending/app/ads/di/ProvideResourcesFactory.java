package app.ads.di;

import android.content.Context;
import android.content.res.Resources;
import tw.Factory;
import tw.Preconditions;

public final class ProvideResourcesFactory implements Factory<Resources> {
  /**
   * Resources come from the given Context through the network module.
   */
  public static Resources provide(AdsNetworkModule instance, Context context) {
    return Preconditions.f(instance.provideResources(context));
  }
}
