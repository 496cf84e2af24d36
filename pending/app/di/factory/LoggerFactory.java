package app.di.factory;

import app.di.AppDependencies;
import playlist3.DorveLioSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory<DorveLioSourceProvider> {
  /**
   * Despite the name, this returns the DorveLioSourceProvider built from the app
   * dependencies.
   */
  public static DorveLioSourceProvider provideLogger(DependencyModule module,
      AppDependencies appDependencies) {
    return Preconditions.checkNotNullFromProvides(module.createDorveLioSourceProvider(appDependencies));
  }
}
