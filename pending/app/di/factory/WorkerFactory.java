/*
 * Assembles AppDependencies from six collaborators. get() resolves each provider and hands the
 * values, with the DependencyModule, to the static provideWorker, which calls
 * createAppDependencies and null-checks the result. The factory keeps only providers, so every
 * get() resolves all six again and asks the module for a new result. Whether instances repeat
 * depends on the providers and the module.
 */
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
  private final DependencyModule module;
  private final javax.inject.Provider<ServiceScope> serviceScopeProvider;
  /**
   * Field names differ from the types they supply: this one yields the GlobalIdProvider,
   * statusProviderProvider the TimeKeeper, and validatorProvider the ConstraintSettings.
   */
  private final javax.inject.Provider<GlobalIdProvider> identifierProviderProvider;
  private final javax.inject.Provider<TimeKeeper> statusProviderProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> connectionRepositoryProvider;
  private final javax.inject.Provider<ConstraintSettings> validatorProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public WorkerFactory(DependencyModule module,
      javax.inject.Provider<ServiceScope> serviceScopeProvider,
      javax.inject.Provider<GlobalIdProvider> identifierProviderProvider,
      javax.inject.Provider<TimeKeeper> statusProviderProvider,
      javax.inject.Provider<NetworkConnectionRepository> connectionRepositoryProvider,
      javax.inject.Provider<ConstraintSettings> validatorProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.serviceScopeProvider = serviceScopeProvider;
    this.identifierProviderProvider = identifierProviderProvider;
    this.statusProviderProvider = statusProviderProvider;
    this.connectionRepositoryProvider = connectionRepositoryProvider;
    this.validatorProvider = validatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDependencies get() {
    // Providers are called left to right in argument order, so an exception from one leaves the
    // ones after it uncalled.
    return provideWorker(module, serviceScopeProvider.get(), identifierProviderProvider.get(),
        statusProviderProvider.get(), connectionRepositoryProvider.get(), validatorProvider.get(),
        contextProvider.get());
  }

  /**
   * Arguments pass through in this order: scope, id provider, time keeper, connection repository,
   * constraint settings, then context.
   */
  public static AppDependencies provideWorker(DependencyModule module,
      ServiceScope serviceScope, GlobalIdProvider identifierProvider, TimeKeeper statusProvider,
      NetworkConnectionRepository connectionRepository, ConstraintSettings validator,
      Context context) {
    // Throws NullPointerException if createAppDependencies returns null, instead of returning null
    // to the caller.
    return Preconditions.checkNotNullFromProvides(module.createAppDependencies(serviceScope, identifierProvider, statusProvider,
        connectionRepository, validator, context));
  }
}
