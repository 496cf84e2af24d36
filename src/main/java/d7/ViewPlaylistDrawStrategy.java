package d7;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.p74.player.R;

import w4.PlaylistDto;

/**
 * How the playlist rows of the playlist page are drawn: the name in the primary text colour and,
 * under it, the number of the playlist's tracks in grey.
 */
public class ViewPlaylistDrawStrategy implements PlaylistDrawStrategy {

    private final Context context;

    public ViewPlaylistDrawStrategy(Context context) {
        this.context = context;
    }

    @Override
    public int getNameColor() {
        return ContextCompat.getColor(context, R.color.primary_text);
    }

    @Override
    public int getDescriptionColor() {
        return ContextCompat.getColor(context, R.color.gray46_color);
    }

    /**
     * "No tracks" for an empty playlist, otherwise "1 track", "5 tracks".
     */
    @Override
    public String getDescription(PlaylistDto playlist) {
        int count = playlist.getTrackCount();
        if (count == 0) {
            return context.getString(R.string.playlist_item_empty_desc);
        }
        return context.getResources().getQuantityString(R.plurals.playlist_tracks_count, count, count);
    }
}
