package app.di.factory;

import app.apptime.AppTimeDataSource;
import app.timing.TimestampStore;

/**
 * Supplies the TimestampStore through AppModule.provideTimestampStore. Its input is an
 * AppTimeDataSource, the type PreferencesFactory produces, and CoreServiceFactory in turn takes a
 * TimestampStore.
 */
public final class AnalyticsFactory implements tw.e_2<TimestampStore> {
  private final AppModule module;

  private final tw.i_2<AppTimeDataSource> arg0Provider;

  public AnalyticsFactory(AppModule module, tw.i_2<AppTimeDataSource> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public TimestampStore get() {
    return provide(module, arg0Provider.get());
  }

  public static AnalyticsFactory create(AppModule module,
                                        tw.i_2<AppTimeDataSource> arg0Provider) {
    return new AnalyticsFactory(module, arg0Provider);
  }

  public static TimestampStore provide(AppModule instance,
                                       AppTimeDataSource timeTracker) {
    return tw.h_2.f(instance.provideTimestampStore(timeTracker));
  }
}
