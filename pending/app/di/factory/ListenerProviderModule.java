/*
 * Builds a GatewayListener from a ListenerSource through the shared ServiceLocator.INSTANCE,
 * throwing if that call yields null.
 */
package app.di.factory;

import gateway.GatewayListener;
import listeners.ListenerSource;

public final class ListenerProviderModule implements dagger.internal.Factory<gateway.GatewayListener> {

  public static GatewayListener provideListener(ListenerSource source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideListener(source));
  }
}
