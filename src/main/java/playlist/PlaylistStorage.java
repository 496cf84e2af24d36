/*
 * Storage contract for playlists and their track membership: lookup by id or description,
 * creation, update, deletion and track search. It also holds an in-memory cache of one playlist's
 * user info and track list, which the save operation works against.
 */
package playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.data.source.PlaylistUserInfo;

import app.playback.PlaylistRecord;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.solnoto.core.model.Track;

public interface PlaylistStorage {
    Set<Long> getTrackIds(long id);

    long getIdByDescription(@NonNull String description);

    long createPlaylist(PlaylistRecord record);

    Single<ArrayList<Track>> searchTracks(String searchText, long playlistId);

    void saveTracks(@NonNull List<Track> tracks);

    void updatePlaylist(long playlistId, String name, boolean needDownload);

    void clearCache();

    void deletePlaylist(long playlistId);

    @Nullable
    PlaylistUserInfo getUserInfo();

    @Nullable
    List<Track> getCachedTracks();

    void cache(@NonNull PlaylistUserInfo info, @NonNull List<Track> tracks);

    void updateFlags(long id, int flags);
}
