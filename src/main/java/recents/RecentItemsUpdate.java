package recents;

import android.content.Context;

import com.app.data.source.PlaylistDownloadChecker;

/**
 * Tells the screens that list playlists and their tracks that a playlist's content changed
 * behind the playlist provider (rows written straight into the database), so they load it again.
 */
public final class RecentItemsUpdate {

    private RecentItemsUpdate() {
    }

    public static void update(Context context) {
        context.getContentResolver().notifyChange(PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri, null);
    }
}
