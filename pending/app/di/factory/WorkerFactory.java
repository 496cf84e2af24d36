package app.di.factory;

import app.core.NetworkConnectionRepository;
import app.playback.GlobalIdProvider;
import app.di.AppDependencies;
import constraints.ConstraintSettings;
import scope.ServiceScope;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import time.TimeKeeper;

public final class WorkerFactory implements Factory<AppDependencies> {
  /**
   * Arguments pass through in this order: scope, id provider, time keeper, connection repository,
   * constraint settings, then context.
   */
  public static AppDependencies provideWorker(DependencyModule module,
      ServiceScope serviceScope, GlobalIdProvider identifierProvider, TimeKeeper statusProvider,
      NetworkConnectionRepository connectionRepository, ConstraintSettings validator,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.createAppDependencies(serviceScope, identifierProvider, statusProvider,
        connectionRepository, validator, context));
  }
}
