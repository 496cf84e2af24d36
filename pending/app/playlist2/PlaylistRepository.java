package app.playlist2;

import androidx.annotation.NonNull;

import app.core.TrackPair;

import f70.m_2;
import f70.t_2;

import java.util.List;

import net.solnoto.core.model.Track;

public interface PlaylistRepository {

    /**
     * Emits one pair per given track together with a Boolean result.
     */
    m_2<TrackPair<Track, Boolean>> addAllToPlaylist(@NonNull List<Track> track, long playlistId);

    t_2<Boolean> addToPlaylist(@NonNull Track track, long playlistId);

    /**
     * The result is true only when the playlist's need_download flag is 1.
     */
    t_2<Boolean> needsDownload(long playlistId);
}
