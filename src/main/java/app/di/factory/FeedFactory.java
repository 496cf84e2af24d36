package app.di.factory;

import app.playback.ItemMapper;
import app.track.click.PlaybackToggle;

/**
 * No module field. provide() obtains the PlaybackToggle from ServiceLocator.INSTANCE, read anew on
 * each call, and passes it a freshly resolved ItemMapper.
 */
public final class FeedFactory implements dagger.internal.Factory<PlaybackToggle> {
  private final javax.inject.Provider<ItemMapper> arg0Provider;

  public FeedFactory(javax.inject.Provider<ItemMapper> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public PlaybackToggle get() {
    return provide(arg0Provider.get());
  }

  public static FeedFactory create(javax.inject.Provider<ItemMapper> arg0Provider) {
    return new FeedFactory(arg0Provider);
  }

  public static PlaybackToggle provide(ItemMapper arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ServiceLocator.INSTANCE.createPlaybackToggle(arg0));
  }
}
