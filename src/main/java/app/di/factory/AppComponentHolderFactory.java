package app.di.factory;

import app.component.AppComponentHolder;

/**
 * Supplies AppComponentHolder from coreModule.provideClock with no other inputs. Each get() call
 * runs provideClock again.
 */
public final class AppComponentHolderFactory implements dagger.internal.Factory<AppComponentHolder> {
  private final AppModule coreModule;

  public AppComponentHolderFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public AppComponentHolder get() {
    return provideClock(coreModule);
  }

  public static AppComponentHolderFactory create(AppModule coreModule) {
    return new AppComponentHolderFactory(coreModule);
  }

  public static AppComponentHolder provideClock(AppModule coreModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideClock()
    );
  }
}
