package app.di.factory;

import android.content.Context;

import com.app.App;

/**
 * Turns the App into a Context via AppModule.provideContext, and each get() calls it again.
 */
public final class ContextFactory implements tw.e_2<Context> {
  private final AppModule module;

  private final tw.i_2<App> appProvider;

  public ContextFactory(AppModule module, tw.i_2<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provide(module, appProvider.get());
  }

  public static ContextFactory create(AppModule module, tw.i_2<App> appProvider) {
    return new ContextFactory(module, appProvider);
  }

  public static Context provide(AppModule instance, App app) {
    return tw.h_2.f(instance.provideContext(app));
  }
}
