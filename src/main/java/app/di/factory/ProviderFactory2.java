package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsComponent;
import ui.contracts.AdsController;

public final class ProviderFactory2 implements Factory<AdsController> {
  private final AppModule module;
  private final javax.inject.Provider<AdsComponent> componentProvider;

  public ProviderFactory2(AppModule module, javax.inject.Provider<AdsComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public AdsController get() {
    return provideProvider(module, componentProvider.get());
  }

  /**
   * The app module creates the AdsController from the given component.
   */
  public static AdsController provideProvider(AppModule appModule, AdsComponent component) {
    return Preconditions.checkNotNullFromProvides(appModule.createAdsController(component));
  }
}
