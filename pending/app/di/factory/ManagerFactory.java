package app.di.factory;

/**
 * Builds app.playback2.TrackAvailabilityRule from constraints.ConstraintSettings through
 * CacheModule.provideManager. The field named networkModule holds the CacheModule.
 */
public final class ManagerFactory implements tw.e_2<app.playback2.TrackAvailabilityRule> {
  private final CacheModule networkModule;

  private final tw.i_2<constraints.ConstraintSettings> provider;

  public ManagerFactory(CacheModule networkModule,
      tw.i_2<constraints.ConstraintSettings> provider) {
    this.networkModule = networkModule;
    this.provider = provider;
  }

  @Override
  public app.playback2.TrackAvailabilityRule get() {
    // ConstraintSettings is resolved again on each call.
    return provideManager(networkModule, provider.get());
  }

  public static ManagerFactory create(CacheModule networkModule,
      tw.i_2<constraints.ConstraintSettings> provider) {
    return new ManagerFactory(networkModule, provider);
  }

  public static app.playback2.TrackAvailabilityRule provideManager(CacheModule networkModule,
      constraints.ConstraintSettings provider) {
    return tw.h_2.f(networkModule.provideManager(provider
    ));
  }
}
