package app.di.factory;

import app.di.AppDependencies;
import playlist3.DorveLioSourceProvider;
import tw.e_2;
import tw.h_2;

public final class LoggerFactory implements e_2<DorveLioSourceProvider> {
  /**
   * Despite the name, this returns the DorveLioSourceProvider built from the app
   * dependencies.
   */
  public static DorveLioSourceProvider provideLogger(DependencyModule module,
      AppDependencies appDependencies) {
    return h_2.f(module.createDorveLioSourceProvider(appDependencies));
  }
}
