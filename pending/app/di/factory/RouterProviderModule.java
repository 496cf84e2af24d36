package app.di.factory;

import ui.Router;
import ui.RouterConfig;

public final class RouterProviderModule implements tw.e_2<Router> {

  /**
   * Builds the Router from RouterConfig through ServiceLocator.INSTANCE. ObserverProviderModule
   * takes this Router type.
   */
  public static Router provideRouter(RouterConfig source) {
    return tw.h_2.f(ServiceLocator.INSTANCE.provideRouter(source));
  }
}
