package app.di.factory;

import android.content.Context;
import app.playback.PlaybackController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import playqueue.PlayQueueRepository;

/**
 * Factory para {@link AppModule2#providePlaybackController} que produz o controlador
 * de reproducao {@link app.playback.PlaybackController} da aplicacao.
 *
 * @see AppModule2#providePlaybackController(Context, PlayQueueRepository)
 */
public final class PlaybackControllerFactory implements Factory<PlaybackController> {
  public static PlaybackController provide(AppModule2 module, Context context,
      PlayQueueRepository playQueueRepository) {
    // Context comes before the queue repository, matching the module method. A null controller
    // throws.
    return Preconditions.checkNotNull(module.providePlaybackController(context, playQueueRepository));
  }
}
