package app.di.factory;

import android.content.SharedPreferences;

import app.apptime.AppTimeDataSource;

/**
 * Produces the AppTimeDataSource from SharedPreferences via AppModule.provideAppTimeDataSource.
 * TimestampStoreFactory consumes this type to build the TimestampStore, and each get() resolves the
 * preferences again.
 */
public final class AppTimeDataSourceFactory implements dagger.internal.Factory<AppTimeDataSource> {
  private final AppModule module;

  private final javax.inject.Provider<SharedPreferences> arg0Provider;

  public AppTimeDataSourceFactory(AppModule module,
                            javax.inject.Provider<SharedPreferences> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public AppTimeDataSource get() {
    return provide(module, arg0Provider.get());
  }

  public static AppTimeDataSourceFactory create(AppModule module,
                                          javax.inject.Provider<SharedPreferences> arg0Provider) {
    return new AppTimeDataSourceFactory(module, arg0Provider);
  }

  public static AppTimeDataSource provide(AppModule instance, SharedPreferences arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppTimeDataSource(arg0));
  }
}
