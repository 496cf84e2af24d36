package app.di.factory;

import time.TimeKeeper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeKeeperFactory implements Factory<TimeKeeper> {
  private final AppModule appModule;

  public TimeKeeperFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static TimeKeeperFactory create(AppModule appModule) {
    return new TimeKeeperFactory(appModule);
  }

  /**
   * Creates the TimeKeeper that CachedConfigLevelFactory consumes; it needs no input besides the
   * module.
   */
  public static TimeKeeper createTimeKeeper(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createTimeKeeper());
  }

  @Override
  public TimeKeeper get() {
    return createTimeKeeper(appModule);
  }
}
