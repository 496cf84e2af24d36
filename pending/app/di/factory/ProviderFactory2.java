package app.di.factory;

import tw.e_2;
import tw.h_2;
import ui.contracts.AdsComponent;
import ui.contracts.AdsController;

public final class ProviderFactory2 implements e_2<AdsController> {
  /**
   * The app module creates the AdsController from the given component.
   */
  public static AdsController provideProvider(AppModule appModule, AdsComponent component) {
    return h_2.f(appModule.createAdsController(component));
  }
}
