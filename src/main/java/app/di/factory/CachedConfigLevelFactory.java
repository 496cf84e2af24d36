package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigPropertiesLevel;
import time.TimeKeeper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CachedConfigLevelFactory implements Factory<CachedConfigLevel> {
  private final AppModule serviceModule;

  private final Provider<ConfigPropertiesLevel> sourceProvider;

  /**
   * Supplies the TimeKeeper, the second argument to createCachedConfigLevel.
   */
  private final Provider<TimeKeeper> timeKeeperProvider;

  public CachedConfigLevelFactory(AppModule serviceModule, Provider<ConfigPropertiesLevel> sourceProvider,
      Provider<TimeKeeper> timeKeeperProvider) {
    this.serviceModule = serviceModule;
    this.sourceProvider = sourceProvider;
    this.timeKeeperProvider = timeKeeperProvider;
  }

  public static CachedConfigLevelFactory create(AppModule serviceModule,
      Provider<ConfigPropertiesLevel> sourceProvider, Provider<TimeKeeper> timeKeeperProvider) {
    return new CachedConfigLevelFactory(serviceModule, sourceProvider, timeKeeperProvider);
  }

  public static CachedConfigLevel createCachedConfigLevel(AppModule instance,
      ConfigPropertiesLevel source, TimeKeeper config) {
    return Preconditions.checkNotNullFromProvides(instance.createCachedConfigLevel(source, config));
  }

  @Override
  public CachedConfigLevel get() {
    // Both providers are queried on every get(), and nothing is cached in this factory.
    return createCachedConfigLevel(serviceModule, sourceProvider.get(), timeKeeperProvider.get());
  }
}
