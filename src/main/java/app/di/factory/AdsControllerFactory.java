package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsComponent;
import ui.contracts.AdsController;

public final class AdsControllerFactory implements Factory<AdsController> {
  private final AppModule module;
  private final javax.inject.Provider<AdsComponent> componentProvider;

  public AdsControllerFactory(AppModule module, javax.inject.Provider<AdsComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public AdsController get() {
    return createAdsController(module, componentProvider.get());
  }

  /**
   * The app module creates the AdsController from the given component.
   */
  public static AdsController createAdsController(AppModule appModule, AdsComponent component) {
    return Preconditions.checkNotNullFromProvides(appModule.createAdsController(component));
  }
}
