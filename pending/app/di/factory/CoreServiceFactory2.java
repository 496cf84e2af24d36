/*
 * Turns eleven injected providers into one FenveliaDialogDependencies value per request, using a
 * module method that takes all eleven values at once. The constructor only stores the module and
 * the providers. get() resolves them and passes the results to the static provide, which forwards
 * them to AppModule and null-checks the result. create takes the same parameter list as the
 * constructor, so both must change together whenever the module method's signature changes.
 */
package app.di.factory;

import android.content.Context;
import android.content.SharedPreferences;

import fenvelia.FenveliaDialogDependencies;
import app.common.AppInfo;
import config.AppConfig;
import events.EventsManager;
import kotlinx.coroutines.CoroutineScope;
import network.NetworkState;
import player.AudioPlayer;
import storage.FileStorage;
import time.TimeKeeper;
import app.timing.TimestampStore;

/**
 * Builds FenveliaDialogDependencies from eleven providers through
 * AppModule.provideFenveliaDialogDependencies. Nothing is cached here, so each get() resolves all
 * eleven providers again and calls the module again.
 */
public final class CoreServiceFactory2 implements dagger.internal.Factory<FenveliaDialogDependencies> {
  /**
   * The module whose provideFenveliaDialogDependencies builds the value; it is held for the
   * factory's lifetime and used on every get().
   */
  private final AppModule module;

  /**
   * The number in each argN name is the position of that value in provide and in the module call,
   * running from AppConfig at 0 to TimestampStore at 10.
   */
  private final javax.inject.Provider<AppConfig> arg0Provider;

  private final javax.inject.Provider<SharedPreferences> arg1Provider;

  private final javax.inject.Provider<AppInfo> arg2Provider;

  private final javax.inject.Provider<NetworkState> arg3Provider;

  private final javax.inject.Provider<AudioPlayer> arg4Provider;

  private final javax.inject.Provider<FileStorage> arg5Provider;

  private final javax.inject.Provider<Context> arg6Provider;

  private final javax.inject.Provider<CoroutineScope> arg7Provider;

  private final javax.inject.Provider<EventsManager> arg8Provider;

  private final javax.inject.Provider<TimeKeeper> arg9Provider;

  private final javax.inject.Provider<TimestampStore> arg10Provider;

  public CoreServiceFactory2(AppModule module, javax.inject.Provider<AppConfig> arg0Provider,
                            javax.inject.Provider<SharedPreferences> arg1Provider,
                            javax.inject.Provider<AppInfo> arg2Provider,
                            javax.inject.Provider<NetworkState> arg3Provider,
                            javax.inject.Provider<AudioPlayer> arg4Provider,
                            javax.inject.Provider<FileStorage> arg5Provider,
                            javax.inject.Provider<Context> arg6Provider,
                            javax.inject.Provider<CoroutineScope> arg7Provider,
                            javax.inject.Provider<EventsManager> arg8Provider,
                            javax.inject.Provider<TimeKeeper> arg9Provider,
                            javax.inject.Provider<TimestampStore> arg10Provider) {
    // No provider is called here, so building the factory does not force any dependency into
    // existence; resolution waits until get().
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
    this.arg4Provider = arg4Provider;
    this.arg5Provider = arg5Provider;
    this.arg6Provider = arg6Provider;
    this.arg7Provider = arg7Provider;
    this.arg8Provider = arg8Provider;
    this.arg9Provider = arg9Provider;
    this.arg10Provider = arg10Provider;
  }

  @Override
  public FenveliaDialogDependencies get() {
    // Java evaluates these arguments left to right, so arg0Provider runs first and arg10Provider
    // last. If one of them throws, the later providers are not called and the module is never
    // reached.
    return provide(module, arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), arg3Provider.get(), arg4Provider.get(), arg5Provider.get(), arg6Provider.get(), arg7Provider.get(), arg8Provider.get(), arg9Provider.get(), arg10Provider.get());
  }

  /**
   * Has the same effect as the constructor and adds no caching or wrapping around the factory.
   */
  public static CoreServiceFactory2 create(AppModule module, javax.inject.Provider<AppConfig> arg0Provider,
                                          javax.inject.Provider<SharedPreferences> arg1Provider,
                                          javax.inject.Provider<AppInfo> arg2Provider,
                                          javax.inject.Provider<NetworkState> arg3Provider,
                                          javax.inject.Provider<AudioPlayer> arg4Provider,
                                          javax.inject.Provider<FileStorage> arg5Provider,
                                          javax.inject.Provider<Context> arg6Provider,
                                          javax.inject.Provider<CoroutineScope> arg7Provider,
                                          javax.inject.Provider<EventsManager> arg8Provider,
                                          javax.inject.Provider<TimeKeeper> arg9Provider,
                                          javax.inject.Provider<TimestampStore> arg10Provider) {
    return new CoreServiceFactory2(module, arg0Provider, arg1Provider, arg2Provider, arg3Provider, arg4Provider, arg5Provider, arg6Provider, arg7Provider, arg8Provider, arg9Provider, arg10Provider);
  }

  /**
   * Static, so a value can be built from already resolved dependencies without creating a factory.
   * The parameter order matches provideFenveliaDialogDependencies, which receives the values
   * unchanged.
   */
  public static FenveliaDialogDependencies provide(AppModule instance, AppConfig arg0,
                                                SharedPreferences arg1, AppInfo arg2,
                                                NetworkState arg3, AudioPlayer arg4,
                                                FileStorage arg5, Context arg6,
                                                CoroutineScope arg7, EventsManager arg8,
                                                TimeKeeper arg9,
                                                TimestampStore arg10) {
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFenveliaDialogDependencies(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10));
  }
}
