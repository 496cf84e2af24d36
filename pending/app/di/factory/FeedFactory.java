package app.di.factory;

import app.playback.ItemMapper;
import app.track.click.PlaybackToggle;

/**
 * No module field. provide() obtains the PlaybackToggle from ServiceLocator.INSTANCE, read anew on
 * each call, and passes it a freshly resolved ItemMapper.
 */
public final class FeedFactory implements tw.e_2<PlaybackToggle> {
  private final tw.i_2<ItemMapper> arg0Provider;

  public FeedFactory(tw.i_2<ItemMapper> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public PlaybackToggle get() {
    return provide(arg0Provider.get());
  }

  public static FeedFactory create(tw.i_2<ItemMapper> arg0Provider) {
    return new FeedFactory(arg0Provider);
  }

  public static PlaybackToggle provide(ItemMapper arg0) {
    return tw.h_2.f(
        ServiceLocator.INSTANCE.createPlaybackToggle(arg0));
  }
}
