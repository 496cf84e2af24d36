package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigPropertiesLevel;
import time.TimeKeeper;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ServiceFactory2 implements e_2<CachedConfigLevel> {
  private final AppModule serviceModule;

  private final i_2<ConfigPropertiesLevel> sourceProvider;

  /**
   * Despite its name, this supplies the TimeKeeper, which is the second argument to
   * createCachedConfigLevel.
   */
  private final i_2<TimeKeeper> configProvider;

  public ServiceFactory2(AppModule serviceModule, i_2<ConfigPropertiesLevel> sourceProvider,
      i_2<TimeKeeper> configProvider) {
    this.serviceModule = serviceModule;
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
  }

  public static ServiceFactory2 create(AppModule serviceModule,
      i_2<ConfigPropertiesLevel> sourceProvider, i_2<TimeKeeper> configProvider) {
    return new ServiceFactory2(serviceModule, sourceProvider, configProvider);
  }

  public static CachedConfigLevel provideService(AppModule instance,
      ConfigPropertiesLevel source, TimeKeeper config) {
    return h_2.f(instance.createCachedConfigLevel(source, config));
  }

  @Override
  public CachedConfigLevel get() {
    // Both providers are queried on every get(), and nothing is cached in this factory.
    return provideService(serviceModule, sourceProvider.get(), configProvider.get());
  }
}
