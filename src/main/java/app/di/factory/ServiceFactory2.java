package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigPropertiesLevel;
import time.TimeKeeper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory2 implements Factory<CachedConfigLevel> {
  private final AppModule serviceModule;

  private final Provider<ConfigPropertiesLevel> sourceProvider;

  /**
   * Despite its name, this supplies the TimeKeeper, which is the second argument to
   * createCachedConfigLevel.
   */
  private final Provider<TimeKeeper> configProvider;

  public ServiceFactory2(AppModule serviceModule, Provider<ConfigPropertiesLevel> sourceProvider,
      Provider<TimeKeeper> configProvider) {
    this.serviceModule = serviceModule;
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
  }

  public static ServiceFactory2 create(AppModule serviceModule,
      Provider<ConfigPropertiesLevel> sourceProvider, Provider<TimeKeeper> configProvider) {
    return new ServiceFactory2(serviceModule, sourceProvider, configProvider);
  }

  public static CachedConfigLevel provideService(AppModule instance,
      ConfigPropertiesLevel source, TimeKeeper config) {
    return Preconditions.checkNotNullFromProvides(instance.createCachedConfigLevel(source, config));
  }

  @Override
  public CachedConfigLevel get() {
    // Both providers are queried on every get(), and nothing is cached in this factory.
    return provideService(serviceModule, sourceProvider.get(), configProvider.get());
  }
}
