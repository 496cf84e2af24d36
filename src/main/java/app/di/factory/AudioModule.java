package app.di.factory;

import app.adapters.AdvertisingAdapterDependencies;
import app.adapters.TrackArrayAdapterDependencies;
import app.domain.interactors.DailyPlaylistPrefs;
import app.playback.ItemMapper;
import app.ui.tracklist.BaseContentListDependencies;
import app.ui.tracklist.ListDependencies;
import constraints.TrackConstraintHelper;
import network.NetworkStateNotifier;

/**
 * The bindings of the track lists: what a track row's adapter needs, what a list screen needs, and
 * both together. Each method bundles the parts it is given.
 */
public final class AudioModule {

    /**
     * The track-row adapter's parts: the constraint helper, the daily playlist info flag and the
     * ad rows' parts.
     */
    public TrackArrayAdapterDependencies createTrackArrayAdapterDependencies(
            TrackConstraintHelper trackConstraintHelper,
            DailyPlaylistPrefs dailyPlaylistPrefs,
            AdvertisingAdapterDependencies advertisingAdapterDependencies) {
        return new TrackArrayAdapterDependencies(trackConstraintHelper, dailyPlaylistPrefs,
                advertisingAdapterDependencies);
    }

    /**
     * A list screen's parts: the connection to the music service and the network state.
     */
    public ListDependencies createListDependencies(ItemMapper itemMapper,
            NetworkStateNotifier networkStateNotifier) {
        return new ListDependencies(itemMapper, networkStateNotifier);
    }

    /**
     * The adapter's and the list screen's parts together, with the network state.
     */
    public BaseContentListDependencies createContentListDependencies(
            TrackArrayAdapterDependencies trackArrayAdapterDependencies,
            ListDependencies listDependencies,
            NetworkStateNotifier networkStateNotifier) {
        return new BaseContentListDependencies(trackArrayAdapterDependencies, listDependencies,
                networkStateNotifier);
    }
}
