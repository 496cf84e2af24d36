package app.di.factory;

import android.content.Context;

import network.NetworkStateNotifier;

/**
 * Yields a NetworkStateNotifier from DatabaseModule.createNetworkStateNotifier. The Context is
 * resolved anew on every get(), and nothing is kept.
 */
public final class NetworkStateNotifierFactory implements dagger.internal.Factory<NetworkStateNotifier> {
  private final DatabaseModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public NetworkStateNotifierFactory(DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStateNotifier get() {
    return provide(module, contextProvider.get());
  }

  public static NetworkStateNotifierFactory create(DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
    return new NetworkStateNotifierFactory(module, contextProvider);
  }

  public static NetworkStateNotifier provide(DatabaseModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createNetworkStateNotifier(context));
  }
}
