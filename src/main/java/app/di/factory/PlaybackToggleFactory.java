package app.di.factory;

import app.playback.ItemMapper;
import app.track.click.PlaybackToggle;

/**
 * No module field. provide() obtains the PlaybackToggle from ServiceLocator.INSTANCE, read anew on
 * each call, and passes it a freshly resolved ItemMapper.
 */
public final class PlaybackToggleFactory implements dagger.internal.Factory<PlaybackToggle> {
  private final javax.inject.Provider<ItemMapper> arg0Provider;

  public PlaybackToggleFactory(javax.inject.Provider<ItemMapper> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public PlaybackToggle get() {
    return provide(arg0Provider.get());
  }

  public static PlaybackToggleFactory create(javax.inject.Provider<ItemMapper> arg0Provider) {
    return new PlaybackToggleFactory(arg0Provider);
  }

  public static PlaybackToggle provide(ItemMapper arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ServiceLocator.INSTANCE.createPlaybackToggle(arg0));
  }
}
