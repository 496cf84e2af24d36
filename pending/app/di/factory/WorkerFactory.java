package app.di.factory;

import app.core.NetworkConnectionRepository;
import app.playback.GlobalIdProvider;
import app.di.AppDependencies;
import constraints.ConstraintSettings;
import scope.ServiceScope;
import android.content.Context;
import tw.e_2;
import tw.h_2;
import time.TimeKeeper;

public final class WorkerFactory implements e_2<AppDependencies> {
  /**
   * Arguments pass through in this order: scope, id provider, time keeper, connection repository,
   * constraint settings, then context.
   */
  public static AppDependencies provideWorker(DependencyModule module,
      ServiceScope serviceScope, GlobalIdProvider identifierProvider, TimeKeeper statusProvider,
      NetworkConnectionRepository connectionRepository, ConstraintSettings validator,
      Context context) {
    return h_2.f(module.createAppDependencies(serviceScope, identifierProvider, statusProvider,
        connectionRepository, validator, context));
  }
}
