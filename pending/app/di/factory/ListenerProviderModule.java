package app.di.factory;

import gateway.GatewayListener;
import listeners.ListenerSource;

public final class ListenerProviderModule implements tw.e_2<gateway.GatewayListener> {

  /**
   * Routes through ServiceLocator.INSTANCE; the ListenerSource is passed straight through.
   */
  public static GatewayListener provideListener(ListenerSource source) {
    return tw.h_2.f(ServiceLocator.INSTANCE.provideListener(source));
  }
}
