/*
 * Produces the PlaybackController from AppModule2, given an Android Context and a
 * PlayQueueRepository. The constructor stores the module and both providers. get() resolves the
 * context before the queue repository and passes both to provide(), which forwards them to the
 * module and insists on a non-null controller.
 */
package app.di.factory;

import android.content.Context;
import app.playback.PlaybackController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import playqueue.PlayQueueRepository;

/**
 * Factory para {@link AppModule2#providePlaybackController} que produz o controlador
 * de reproducao {@link app.playback.PlaybackController} da aplicacao.
 *
 * @see AppModule2#providePlaybackController(Context, PlayQueueRepository)
 */
public final class PlaybackControllerFactory implements Factory<PlaybackController> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<PlayQueueRepository> playQueueRepositoryProvider;

  public PlaybackControllerFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<PlayQueueRepository> playQueueRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.playQueueRepositoryProvider = playQueueRepositoryProvider;
  }

  @Override
  public PlaybackController get() {
    // Both providers are asked again on each call, so the controller is built from whatever
    // context and queue they return at that moment.
    return provide(module, contextProvider.get(), playQueueRepositoryProvider.get());
  }

  public static PlaybackController provide(AppModule2 module, Context context,
      PlayQueueRepository playQueueRepository) {
    // Throws NullPointerException here if the module yields null.
    return Preconditions.checkNotNull(module.providePlaybackController(context, playQueueRepository));
  }
}
