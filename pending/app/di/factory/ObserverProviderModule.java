/*
 * Dagger factory for GatewayObserver with a single Router input. get() resolves the Router on each
 * call and hands it to provideObserver, so every request for an observer also runs the Router
 * provider.
 */
package app.di.factory;

import gateway.GatewayObserver;
import ui.Router;

public final class ObserverProviderModule implements dagger.internal.Factory<GatewayObserver> {
  private final javax.inject.Provider<Router> sourceProvider;

  public ObserverProviderModule(javax.inject.Provider<Router> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GatewayObserver get() {
    return provideObserver(sourceProvider.get());
  }

  /**
   * Needs a Router, the type that RouterProviderModule builds, and goes through
   * ServiceLocator.INSTANCE.
   */
  public static GatewayObserver provideObserver(Router source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideObserver(source));
  }
}
