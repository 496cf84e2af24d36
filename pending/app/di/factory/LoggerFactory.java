/*
 * Builds a DailyPlaylistSourceProvider by passing AppDependencies to
 * DependencyModule.createDailyPlaylistSourceProvider, and throws NullPointerException if that call
 * returns null.
 */
package app.di.factory;

import app.di.AppDependencies;
import playlist3.DailyPlaylistSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory<DailyPlaylistSourceProvider> {
  public static DailyPlaylistSourceProvider provideLogger(DependencyModule module,
      AppDependencies appDependencies) {
    return Preconditions.checkNotNullFromProvides(module.createDailyPlaylistSourceProvider(appDependencies));
  }
}
