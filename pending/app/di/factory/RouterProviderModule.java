/*
 * Dagger factory for ui.Router with no module field. get() reads a RouterConfig from
 * sourceProvider each time and passes it to provideRouter, which throws NullPointerException if
 * the Router it gets back is null.
 */
package app.di.factory;

import ui.Router;
import ui.RouterConfig;

public final class RouterProviderModule implements dagger.internal.Factory<Router> {
  private final javax.inject.Provider<RouterConfig> sourceProvider;

  public RouterProviderModule(javax.inject.Provider<RouterConfig> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Router get() {
    return provideRouter(sourceProvider.get());
  }

  /**
   * Builds the Router from RouterConfig through ServiceLocator.INSTANCE. ObserverProviderModule
   * takes this Router type.
   */
  public static Router provideRouter(RouterConfig source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideRouter(source));
  }
}
