package app.di.factory;

import android.content.Context;
import app.playback.ItemMapper;
import app.playback.PlaylistSource;
import controls.PlayerButtonHandler;
import d80.a_2;
import player.playback.PlaybackModeStore;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Builds the ItemMapper through the ServiceLocator singleton; no module is injected.
 */
public final class JobSchedulerFactory implements e_2<ItemMapper> {
  private final i_2<Context> contextProvider;

  /**
   * Field names differ from their types: this one supplies the PlaybackModeStore, and
   * configProvider supplies the PlaylistSource.
   */
  private final i_2<PlaybackModeStore> executorProvider;

  private final i_2<PlayerButtonHandler> listenerProvider;

  private final i_2<PlaylistSource> configProvider;

  public JobSchedulerFactory(i_2<Context> contextProvider,
      i_2<PlaybackModeStore> executorProvider,
      i_2<PlayerButtonHandler> listenerProvider,
      i_2<PlaylistSource> configProvider) {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
  }

  public static JobSchedulerFactory create(i_2<Context> contextProvider,
      i_2<PlaybackModeStore> executorProvider,
      i_2<PlayerButtonHandler> listenerProvider,
      i_2<PlaylistSource> configProvider) {
    return new JobSchedulerFactory(contextProvider, executorProvider, listenerProvider,
        configProvider);
  }

  public static ItemMapper provideJobScheduler(Context context, PlaybackModeStore executor,
      a_2<PlayerButtonHandler> listenerProvider, PlaylistSource config) {
    return h_2.f(ServiceLocator.INSTANCE.createItemMapper(context, executor, listenerProvider, config));
  }

  @Override
  public ItemMapper get() {
    // The context, mode store and playlist source are resolved here, but the button-handler
    // provider is passed on unresolved, so get() never fetches the handler itself.
    return provideJobScheduler(contextProvider.get(), executorProvider.get(), listenerProvider, configProvider.get());
  }
}
