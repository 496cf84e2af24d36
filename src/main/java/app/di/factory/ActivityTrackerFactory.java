/*
 * Supplies the ActivityTracker from AppModule2 without any dependencies. get() delegates to the
 * static provide(), which returns the module's tracker after a null check that throws
 * NullPointerException.
 */
package app.di.factory;

import app.fragment.host.ActivityTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AppModule2#provideActivityTracker()} que fornece
 * uma instancia do {@link app.fragment.host.ActivityTracker}.
 *
 * @see AppModule2#provideActivityTracker()
 */
public final class ActivityTrackerFactory implements Factory<ActivityTracker> {
  private final AppModule2 module;

  public ActivityTrackerFactory(AppModule2 module) {
    this.module = module;
  }

  @Override
  public ActivityTracker get() {
    return provide(module);
  }

  public static ActivityTrackerFactory create(AppModule2 module) {
    return new ActivityTrackerFactory(module);
  }

  public static ActivityTracker provide(AppModule2 module) {
    // The module is called on every invocation, so any sharing of one tracker is decided by
    // AppModule2.
    return Preconditions.checkNotNull(module.provideActivityTracker());
  }
}
