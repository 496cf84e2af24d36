/*
 * Obtains Android Resources from a Context through AdsNetworkModule.provideResources, reading the
 * context provider on each get() and rejecting a null result with a NullPointerException.
 */
package app.ads.di;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideResourcesFactory implements Factory<Resources> {
  private final AdsNetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideResourcesFactory(AdsNetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideResourcesFactory create(AdsNetworkModule module, Provider<Context> contextProvider) {
    return new ProvideResourcesFactory(module, contextProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public Resources get() {
    return provide(module, contextProvider.get());
  }

  public static Resources provide(AdsNetworkModule instance, Context context) {
    // The Resources returned here is the type ProvideAppodealConfigFactory takes as its second
    // input.
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
