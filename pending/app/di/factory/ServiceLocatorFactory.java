package app.di.factory;

import android.content.Context;
import app.core.NetworkConnectionRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ServiceLocatorFactory implements e_2<NetworkConnectionRepository> {
  private final AppModule appModule;

  private final i_2<Context> contextProvider;

  public ServiceLocatorFactory(AppModule appModule, i_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ServiceLocatorFactory create(AppModule appModule,
      i_2<Context> contextProvider) {
    return new ServiceLocatorFactory(appModule, contextProvider);
  }

  /**
   * Despite the name, this returns the NetworkConnectionRepository, which WorkerFactory takes as
   * one of the app dependencies.
   */
  public static NetworkConnectionRepository provideServiceLocator(AppModule instance,
      Context context) {
    return h_2.f(instance.createNetworkConnectionRepository(context));
  }

  @Override
  public NetworkConnectionRepository get() {
    // The context is fetched from its provider on every call.
    return provideServiceLocator(appModule, contextProvider.get());
  }
}
