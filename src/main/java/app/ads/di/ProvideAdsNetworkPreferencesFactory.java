/*
 * Maps an AdPriority to a TypeConfigSource through AppodealModule.provideAdsNetworkPreferences;
 * each get() reads the priority provider and calls the static provide, which fails with a
 * NullPointerException if the module returns null.
 */
package app.ads.di;

import app.settings3.TypeConfigSource;
import preferences.AdPriority;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdsNetworkPreferencesFactory implements Factory<TypeConfigSource> {
  private final AppodealModule module;

  /**
   * The only input; this factory takes nothing else from the graph, and reads it lazily on each
   * get().
   */
  private final Provider<AdPriority> adPriorityProvider;

  public ProvideAdsNetworkPreferencesFactory(AppodealModule module, Provider<AdPriority> adPriorityProvider) {
    this.module = module;
    this.adPriorityProvider = adPriorityProvider;
  }

  public static ProvideAdsNetworkPreferencesFactory create(AppodealModule module, Provider<AdPriority> adPriorityProvider) {
    return new ProvideAdsNetworkPreferencesFactory(module, adPriorityProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public TypeConfigSource get() {
    return provide(module, adPriorityProvider.get());
  }

  public static TypeConfigSource provide(AppodealModule instance, AdPriority adPriority) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideAdsNetworkPreferences(adPriority));
  }
}
