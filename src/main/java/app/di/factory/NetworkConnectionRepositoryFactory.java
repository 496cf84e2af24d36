package app.di.factory;

import android.content.Context;
import app.core.NetworkConnectionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkConnectionRepositoryFactory implements Factory<NetworkConnectionRepository> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public NetworkConnectionRepositoryFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static NetworkConnectionRepositoryFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new NetworkConnectionRepositoryFactory(appModule, contextProvider);
  }

  /**
   * Returns the NetworkConnectionRepository, which WorkerFactory takes as
   * one of the app dependencies.
   */
  public static NetworkConnectionRepository createNetworkConnectionRepository(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createNetworkConnectionRepository(context));
  }

  @Override
  public NetworkConnectionRepository get() {
    // The context is fetched from its provider on every call.
    return createNetworkConnectionRepository(appModule, contextProvider.get());
  }
}
