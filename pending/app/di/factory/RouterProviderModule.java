package app.di.factory;

import ui.Router;
import ui.RouterConfig;

public final class RouterProviderModule implements dagger.internal.Factory<Router> {

  /**
   * Builds the Router from RouterConfig through ServiceLocator.INSTANCE. ObserverProviderModule
   * takes this Router type.
   */
  public static Router provideRouter(RouterConfig source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideRouter(source));
  }
}
