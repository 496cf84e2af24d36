package app.di.factory;

import time.TimeKeeper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultStatusFactory implements Factory<TimeKeeper> {
  private final AppModule appModule;

  public DefaultStatusFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static DefaultStatusFactory create(AppModule appModule) {
    return new DefaultStatusFactory(appModule);
  }

  /**
   * Despite the name, this creates the TimeKeeper that ServiceFactory2 consumes; it needs no input
   * besides the module.
   */
  public static TimeKeeper provideDefaultStatus(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createTimeKeeper());
  }

  @Override
  public TimeKeeper get() {
    return provideDefaultStatus(appModule);
  }
}
