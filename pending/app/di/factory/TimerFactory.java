/*
 * Holds only the AppModule given at construction, and create() does the same as the constructor.
 * get() delegates to the static provideTimer, which can also be called without a factory instance.
 */
package app.di.factory;

import app.storage.DataStore;

/**
 * Supplies app.storage.DataStore from coreModule.provideTimer with no inputs. Each get() call runs
 * provideTimer again.
 */
public final class TimerFactory implements dagger.internal.Factory<DataStore> {
  private final AppModule coreModule;

  public TimerFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public DataStore get() {
    return provideTimer(coreModule);
  }

  public static TimerFactory create(AppModule coreModule) {
    return new TimerFactory(coreModule);
  }

  public static DataStore provideTimer(AppModule coreModule) {
    // A null from provideTimer becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideTimer()
    );
  }
}
