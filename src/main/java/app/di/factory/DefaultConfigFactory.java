package app.di.factory;

import app.foreground.ForegroundMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultConfigFactory implements Factory<ForegroundMonitor> {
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
    return Preconditions.checkNotNullFromProvides(instance.createForegroundMonitor());
  }

  @Override
  public ForegroundMonitor get() {
    return provideDefaultConfig(appModule);
  }
}
