package app.di.factory;

import app.apptime.AppTimeDataSource;
import app.timing.TimestampStore;

/**
 * Supplies the TimestampStore through AppModule.provideTimestampStore. Its input is an
 * AppTimeDataSource, the type AppTimeDataSourceFactory produces, and CoreServiceFactory2 in turn takes a
 * TimestampStore.
 */
public final class TimestampStoreFactory implements dagger.internal.Factory<TimestampStore> {
  private final AppModule module;

  private final javax.inject.Provider<AppTimeDataSource> arg0Provider;

  public TimestampStoreFactory(AppModule module, javax.inject.Provider<AppTimeDataSource> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public TimestampStore get() {
    return provide(module, arg0Provider.get());
  }

  public static TimestampStoreFactory create(AppModule module,
                                        javax.inject.Provider<AppTimeDataSource> arg0Provider) {
    return new TimestampStoreFactory(module, arg0Provider);
  }

  public static TimestampStore provide(AppModule instance,
                                       AppTimeDataSource timeTracker) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTimestampStore(timeTracker));
  }
}
