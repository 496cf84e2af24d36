package app.di.factory;

import gateway.GatewayObserver;
import ui.Router;

public final class ObserverProviderModule implements tw.e_2<GatewayObserver> {

  /**
   * Needs a Router, the type that RouterProviderModule builds, and goes through
   * ServiceLocator.INSTANCE.
   */
  public static GatewayObserver provideObserver(Router source) {
    return tw.h_2.f(ServiceLocator.INSTANCE.provideObserver(source));
  }
}
