package app.di.factory;

import app.foreground.ForegroundMonitor;
import tw.e_2;
import tw.h_2;

public final class DefaultConfigFactory implements e_2<ForegroundMonitor> {
  private final AppModule appModule;

  public DefaultConfigFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static DefaultConfigFactory create(AppModule appModule) {
    return new DefaultConfigFactory(appModule);
  }

  /**
   * Despite the name, this provides the ForegroundMonitor; it needs only the app module and no
   * other input.
   */
  public static ForegroundMonitor provideDefaultConfig(AppModule instance) {
    return h_2.f(instance.createForegroundMonitor());
  }

  @Override
  public ForegroundMonitor get() {
    return provideDefaultConfig(appModule);
  }
}
