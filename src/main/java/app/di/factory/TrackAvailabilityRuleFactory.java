package app.di.factory;

/**
 * Builds app.playback2.TrackAvailabilityRule from app.settings.ConstraintSettings through
 * CacheModule.provideManager. The field named networkModule holds the CacheModule.
 */
public final class TrackAvailabilityRuleFactory implements dagger.internal.Factory<app.playback2.TrackAvailabilityRule> {
  private final CacheModule networkModule;

  private final javax.inject.Provider<app.settings.ConstraintSettings> provider;

  public TrackAvailabilityRuleFactory(CacheModule networkModule,
      javax.inject.Provider<app.settings.ConstraintSettings> provider) {
    this.networkModule = networkModule;
    this.provider = provider;
  }

  @Override
  public app.playback2.TrackAvailabilityRule get() {
    // ConstraintSettings is resolved again on each call.
    return provideManager(networkModule, provider.get());
  }

  public static TrackAvailabilityRuleFactory create(CacheModule networkModule,
      javax.inject.Provider<app.settings.ConstraintSettings> provider) {
    return new TrackAvailabilityRuleFactory(networkModule, provider);
  }

  public static app.playback2.TrackAvailabilityRule provideManager(CacheModule networkModule,
      app.settings.ConstraintSettings provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideManager(provider
    ));
  }
}
