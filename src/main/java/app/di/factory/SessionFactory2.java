/*
 * Creates an app.track2.TrackRepository from a TrackDataSource and a TrackDatabase via
 * AppModule2.provideSession. Fields hold the module and two providers. get() resolves
 * sessionStore, then clock, and forwards both to the static provideSession. Callers that already
 * hold the instances can also use provideSession directly, and it throws a NullPointerException if
 * the module returns null.
 */
package app.di.factory;

public final class SessionFactory2 implements dagger.internal.Factory<app.track2.TrackRepository> {
  private final AppModule2 appModule;

  private final javax.inject.Provider<app.track2.TrackDataSource> sessionStore;

  private final javax.inject.Provider<app.core.TrackDatabase> clock;

  public SessionFactory2(AppModule2 appModule, javax.inject.Provider<app.track2.TrackDataSource> sessionStore,
      javax.inject.Provider<app.core.TrackDatabase> clock) {
    this.appModule = appModule;
    this.sessionStore = sessionStore;
    this.clock = clock;
  }

  @Override
  public app.track2.TrackRepository get() {
    // No result is kept, so each get() returns whatever the module builds from freshly resolved
    // inputs.
    return provideSession(appModule, sessionStore.get(), clock.get());
  }

  public static SessionFactory2 create(AppModule2 appModule,
      javax.inject.Provider<app.track2.TrackDataSource> sessionStore,
      javax.inject.Provider<app.core.TrackDatabase> clock) {
    return new SessionFactory2(appModule, sessionStore, clock);
  }

  public static app.track2.TrackRepository provideSession(AppModule2 appModule,
      app.track2.TrackDataSource sessionStore, app.core.TrackDatabase clock) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideSession(sessionStore
      , clock));
  }
}
