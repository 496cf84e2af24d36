/*
 * Supplies an ItemMapper through ServiceLocator.INSTANCE.createItemMapper, which takes a Context,
 * a PlaybackModeStore, a PlaylistSource and a PlayerButtonHandler provider. get() resolves three
 * of the four providers first. It passes the PlayerButtonHandler provider through unresolved, so
 * createItemMapper decides when, or whether, to obtain a handler. No module instance is held,
 * because the locator singleton does the construction.
 */
package app.di.factory;

import android.content.Context;
import app.playback.ItemMapper;
import app.playback.PlaylistSource;
import controls.PlayerButtonHandler;
import player.playback.PlaybackModeStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class JobSchedulerFactory implements Factory<ItemMapper> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackModeStore> executorProvider;

  private final Provider<PlayerButtonHandler> listenerProvider;

  private final Provider<PlaylistSource> configProvider;

  public JobSchedulerFactory(Provider<Context> contextProvider,
      Provider<PlaybackModeStore> executorProvider,
      Provider<PlayerButtonHandler> listenerProvider,
      Provider<PlaylistSource> configProvider) {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
  }

  public static JobSchedulerFactory create(Provider<Context> contextProvider,
      Provider<PlaybackModeStore> executorProvider,
      Provider<PlayerButtonHandler> listenerProvider,
      Provider<PlaylistSource> configProvider) {
    return new JobSchedulerFactory(contextProvider, executorProvider, listenerProvider,
        configProvider);
  }

  /**
   * listenerProvider stays a Provider here, unlike the other arguments, which arrive as resolved
   * instances.
   */
  public static ItemMapper provideJobScheduler(Context context, PlaybackModeStore executor,
      Provider<PlayerButtonHandler> listenerProvider, PlaylistSource config) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createItemMapper(context, executor, listenerProvider, config));
  }

  @Override
  public ItemMapper get() {
    // The providers are called in this order: context, then executor, then config. The listener
    // provider is not called here.
    return provideJobScheduler(contextProvider.get(), executorProvider.get(), listenerProvider, configProvider.get());
  }
}
