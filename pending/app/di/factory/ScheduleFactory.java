/*
 * Supplies a Scheduler from AppModule.provideScheduler, which takes no arguments, so the factory
 * needs nothing but the module.
 */
package app.di.factory;

import scheduler.Scheduler;

public final class ScheduleFactory implements dagger.internal.Factory<Scheduler> {
  private final AppModule module;

  public ScheduleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Nothing is cached here, so each get() calls provideScheduler again.
    return provide(module);
  }

  public static ScheduleFactory create(AppModule module) {
    return new ScheduleFactory(module);
  }

  public static Scheduler provide(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduler());
  }
}
