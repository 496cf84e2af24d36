package app.di.factory;

import android.content.Context;

import network.NetworkStateNotifier;

/**
 * Yields a NetworkStateNotifier from DatabaseModule.createNetworkStateNotifier. The Context is
 * resolved anew on every get(), and nothing is kept.
 */
public final class DatabaseFactory implements tw.e_2<NetworkStateNotifier> {
  private final DatabaseModule module;

  private final tw.i_2<Context> contextProvider;

  public DatabaseFactory(DatabaseModule module, tw.i_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStateNotifier get() {
    return provide(module, contextProvider.get());
  }

  public static DatabaseFactory create(DatabaseModule module, tw.i_2<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static NetworkStateNotifier provide(DatabaseModule instance, Context context) {
    return tw.h_2.f(instance.createNetworkStateNotifier(context));
  }
}
