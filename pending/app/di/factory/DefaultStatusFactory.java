package app.di.factory;

import time.TimeKeeper;
import tw.e_2;
import tw.h_2;

public final class DefaultStatusFactory implements e_2<TimeKeeper> {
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
    return h_2.f(instance.createTimeKeeper());
  }

  @Override
  public TimeKeeper get() {
    return provideDefaultStatus(appModule);
  }
}
