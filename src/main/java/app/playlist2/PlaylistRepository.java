/*
 * Contract for adding tracks to a playlist, one at a time as a Boolean result or in bulk as
 * per-track pairs, and for reading a playlist's download flag.
 */
package app.playlist2;

import androidx.annotation.NonNull;

import app.core.TrackPair;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import net.solnoto.core.model.Track;

public interface PlaylistRepository {

    Observable<TrackPair<Track, Boolean>> addAllToPlaylist(@NonNull List<Track> track, long playlistId);

    Single<Boolean> addToPlaylist(@NonNull Track track, long playlistId);

    Single<Boolean> needsDownload(long playlistId);
}
