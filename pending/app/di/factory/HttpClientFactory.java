/*
 * Connects a provider of dialog dependencies to the module's ads component method. The constructor
 * and create() just store references, and get() resolves the provider and hands both values to the
 * static provide().
 */
package app.di.factory;

import fenvelia.FenveliaDialogDependencies;
import ui.contracts.AdsComponent;

/**
 * Yields the AdsComponent from AppModule.provideAdsComponent. Its only input is
 * FenveliaDialogDependencies, the type CoreServiceFactory2 produces, and each get() resolves it again.
 */
public final class HttpClientFactory implements dagger.internal.Factory<AdsComponent> {
  private final AppModule module;

  private final javax.inject.Provider<FenveliaDialogDependencies> arg0Provider;

  public HttpClientFactory(AppModule module,
      javax.inject.Provider<FenveliaDialogDependencies> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public AdsComponent get() {
    return provide(module, arg0Provider.get());
  }

  public static HttpClientFactory create(AppModule module,
      javax.inject.Provider<FenveliaDialogDependencies> arg0Provider) {
    return new HttpClientFactory(module, arg0Provider);
  }

  /**
   * Can be called without a factory instance when the caller already holds the dependencies. A
   * null from the module ends in a NullPointerException from checkNotNullFromProvides.
   */
  public static AdsComponent provide(AppModule instance,
      FenveliaDialogDependencies arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdsComponent(arg0));
  }
}
