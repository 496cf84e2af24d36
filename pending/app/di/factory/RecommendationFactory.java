/*
 * Supplies a PlayTrackClickListener built from an ItemMapper, a TrackConstraintHelper, a
 * TrackSource of Track and a UserHistory. Unlike the module-backed factories, it holds no module:
 * provide calls ServiceLocator.INSTANCE.createPlayTrackClickListener directly. That means both the
 * factory and its static provide can be used without any module instance. get() resolves the four
 * providers in declaration order and hands the values to provide, which rejects a null listener.
 */
package app.di.factory;

import history.UserHistory;
import app.playback.ItemMapper;
import net.solnoto.core.model.Track;
import app.track.click.PlayTrackClickListener;
import tracksource.TrackSource;
import constraints.TrackConstraintHelper;

public final class RecommendationFactory implements dagger.internal.Factory<PlayTrackClickListener> {
  private final javax.inject.Provider<ItemMapper> arg0Provider;

  private final javax.inject.Provider<TrackConstraintHelper> arg1Provider;

  private final javax.inject.Provider<TrackSource<Track>> arg2Provider;

  /**
   * This provider is used the same way as the argN fields; its value becomes the fourth argument.
   */
  private final javax.inject.Provider<UserHistory> userHistoryProvider;

  public RecommendationFactory(javax.inject.Provider<ItemMapper> arg0Provider,
      javax.inject.Provider<TrackConstraintHelper> arg1Provider,
      javax.inject.Provider<TrackSource<Track>> arg2Provider,
      javax.inject.Provider<UserHistory> userHistoryProvider) {
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.userHistoryProvider = userHistoryProvider;
  }

  @Override
  public PlayTrackClickListener get() {
    // A new listener is requested on every call; this class keeps no instance between calls.
    return provide(arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), userHistoryProvider.get());
  }

  public static RecommendationFactory create(javax.inject.Provider<ItemMapper> arg0Provider,
      javax.inject.Provider<TrackConstraintHelper> arg1Provider,
      javax.inject.Provider<TrackSource<Track>> arg2Provider, javax.inject.Provider<UserHistory> userHistoryProvider) {
    return new RecommendationFactory(arg0Provider, arg1Provider, arg2Provider, userHistoryProvider);
  }

  public static PlayTrackClickListener provide(ItemMapper arg0, TrackConstraintHelper arg1,
      TrackSource<Track> arg2, UserHistory userHistory) {
    // ServiceLocator.INSTANCE is read on each call rather than stored, so whatever it refers to at
    // call time builds the listener. A null listener throws here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createPlayTrackClickListener(arg0, arg1, arg2, userHistory));
  }
}
