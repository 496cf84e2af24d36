/*
 * Supplies the Context by passing the App object to AppModule.provideContext. get() resolves the
 * App and defers to the static provide, which rejects a null result.
 */
package app.di.factory;

import android.content.Context;

import com.app.App;

public final class ContextFactory implements dagger.internal.Factory<Context> {
  private final AppModule module;

  private final javax.inject.Provider<App> appProvider;

  public ContextFactory(AppModule module, javax.inject.Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    // The App provider is consulted on each call; nothing is stored between calls.
    return provide(module, appProvider.get());
  }

  public static ContextFactory create(AppModule module, javax.inject.Provider<App> appProvider) {
    return new ContextFactory(module, appProvider);
  }

  public static Context provide(AppModule instance, App app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideContext(app));
  }
}
