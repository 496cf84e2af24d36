/*
 * Turns four providers into a metadata data source on demand. The constructor and create() only
 * store the module and the providers, and no work is done until get(). get() resolves each
 * provider once per call and passes the values in field order to the static provide(), which calls
 * the module and rejects a null result. No value is cached, so repeated get() calls repeat both
 * the provider lookups and the module call.
 */
package app.di.factory;

import auth.AuthSession;
import app.domain.interactors.ChangePlayingMediaSourceInteractor;
import app.playback.GlobalIdProvider;
import app.playback.MetadataDataSource;
import app.playback.PlaylistSource;

/**
 * Supplies a MetadataDataSource from AppModule2.createMetadataDataSource. Go by the types rather
 * than the field names: errorTrackerProvider supplies a PlaylistSource, and clockProvider supplies
 * a ChangePlayingMediaSourceInteractor.
 */
public final class SyncWorkerFactory implements dagger.internal.Factory<MetadataDataSource> {
  private final AppModule2 module;

  private final javax.inject.Provider<AuthSession> authSessionProvider;

  private final javax.inject.Provider<GlobalIdProvider> globalIdProvider;

  private final javax.inject.Provider<PlaylistSource> errorTrackerProvider;

  private final javax.inject.Provider<ChangePlayingMediaSourceInteractor> clockProvider;

  public SyncWorkerFactory(AppModule2 module,
      javax.inject.Provider<AuthSession> authSessionProvider,
      javax.inject.Provider<GlobalIdProvider> globalIdProvider,
      javax.inject.Provider<PlaylistSource> errorTrackerProvider,
      javax.inject.Provider<ChangePlayingMediaSourceInteractor> clockProvider) {
    this.module = module;
    this.authSessionProvider = authSessionProvider;
    this.globalIdProvider = globalIdProvider;
    this.errorTrackerProvider = errorTrackerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public MetadataDataSource get() {
    // Resolved in this order: auth session, global id provider, playlist source, then interactor.
    // A throw stops the later providers and the module call.
    return provide(module, authSessionProvider.get(), globalIdProvider.get(), errorTrackerProvider.get(), clockProvider.get());
  }

  /**
   * Only forwards to the constructor. The argument order matches provide() and the module method,
   * with the auth session first and the interactor last.
   */
  public static SyncWorkerFactory create(AppModule2 module,
      javax.inject.Provider<AuthSession> authSessionProvider,
      javax.inject.Provider<GlobalIdProvider> globalIdProvider,
      javax.inject.Provider<PlaylistSource> errorTrackerProvider,
      javax.inject.Provider<ChangePlayingMediaSourceInteractor> clockProvider) {
    return new SyncWorkerFactory(module, authSessionProvider, globalIdProvider, errorTrackerProvider, clockProvider);
  }

  /**
   * Callers holding all four values can use this directly. A null from the module raises
   * NullPointerException from checkNotNullFromProvides.
   */
  public static MetadataDataSource provide(AppModule2 instance,
      AuthSession authSession, GlobalIdProvider globalIdProvider,
      PlaylistSource errorTracker, ChangePlayingMediaSourceInteractor clock) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createMetadataDataSource(authSession, globalIdProvider, errorTracker, clock));
  }
}
