package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsComponent;
import ui.contracts.AdsController;

public final class ProviderFactory2 implements Factory<AdsController> {
  /**
   * The app module creates the AdsController from the given component.
   */
  public static AdsController provideProvider(AppModule appModule, AdsComponent component) {
    return Preconditions.checkNotNullFromProvides(appModule.createAdsController(component));
  }
}
