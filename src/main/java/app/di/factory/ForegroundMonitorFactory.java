package app.di.factory;

import app.foreground.ForegroundMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForegroundMonitorFactory implements Factory<ForegroundMonitor> {
  private final AppModule appModule;

  public ForegroundMonitorFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static ForegroundMonitorFactory create(AppModule appModule) {
    return new ForegroundMonitorFactory(appModule);
  }

  /**
   * Provides the ForegroundMonitor; it needs only the app module and no
   * other input.
   */
  public static ForegroundMonitor createForegroundMonitor(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createForegroundMonitor());
  }

  @Override
  public ForegroundMonitor get() {
    return createForegroundMonitor(appModule);
  }
}
