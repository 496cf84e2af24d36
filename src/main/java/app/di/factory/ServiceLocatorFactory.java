package app.di.factory;

import android.content.Context;
import app.core.NetworkConnectionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceLocatorFactory implements Factory<NetworkConnectionRepository> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public ServiceLocatorFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ServiceLocatorFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new ServiceLocatorFactory(appModule, contextProvider);
  }

  /**
   * Despite the name, this returns the NetworkConnectionRepository, which WorkerFactory takes as
   * one of the app dependencies.
   */
  public static NetworkConnectionRepository provideServiceLocator(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createNetworkConnectionRepository(context));
  }

  @Override
  public NetworkConnectionRepository get() {
    // The context is fetched from its provider on every call.
    return provideServiceLocator(appModule, contextProvider.get());
  }
}
