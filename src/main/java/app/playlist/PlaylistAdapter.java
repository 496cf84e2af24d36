/*
 * Feeds the dialog's playlist list. The list and click listener arrive through setters, and each
 * view holder keeps the listener it got at creation. bind wires a click handler for its playlist,
 * tints the icon and fills the name and track-count text. With no list set, the adapter reports
 * zero items.
 */
package app.playlist;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import app.common.NetworkUtils;
import app.playback.Playlist;

import java.util.List;
import java.util.Locale;

class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    private List<Playlist> playlists;
    private OnPlaylistClickListener listener;

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        if (playlists != null) {
            holder.bind(playlists.get(position));
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_playlist_item, parent, false);

        // Holders made before setListener keep a null listener, and their row clicks are then
        // ignored.
        return new PlaylistViewHolder(view, listener);
    }

    void setListener(@NonNull OnPlaylistClickListener listener) {
        this.listener = listener;
    }


    void setPlaylists(@NonNull List<Playlist> playlists) {
        this.playlists = playlists;
    }

    @Override
    public int getItemCount() {
        return playlists != null ? playlists.size() : 0;
    }

    interface OnPlaylistClickListener {

        void onPlaylistClicked(@NonNull Playlist playlist);

    }


    static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        private OnPlaylistClickListener listener;
        private View iconView;
        private TextView nameView;
        private TextView descView;

        PlaylistViewHolder(View itemView, @Nullable OnPlaylistClickListener listener) {
            super(itemView);
            this.listener = listener;

            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.text_name);
            descView = itemView.findViewById(R.id.text_desc);
        }

        /**
         * A positive count gives the number plus a word that NetworkUtils.pluralize chooses from
         * three string resources, such as 5 followed by that word; zero or a negative count uses
         * the empty-playlist text. The result is lowercased in the default locale.
         */
        private String formatTrackCount(Playlist playlist) {
            int trackCount = playlist.getTrackCount();
            String description;

            if (trackCount > 0) {
                description = String.format(Locale.getDefault(), "%d %s",
                        trackCount, NetworkUtils.pluralize(playlist.getTrackCount(), R.string.track, R.string.tracks, R
                                .string.tracks2, false));
            } else {
                description = itemView.getResources().getString(R.string.playlist_item_empty_desc);
            }

            return description.toLowerCase();
        }

        void bind(@NonNull final Playlist playlist) {
            // A fresh click handler is set on every bind, so a recycled row reports the playlist
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlaylistClicked(playlist);
                    }
                }
            });

            // Adds the playlist colour onto the icon background through a PorterDuff ADD colour
            // filter.
            iconView.getBackground()
                    .setColorFilter(playlist.getColor(), PorterDuff.Mode.ADD);

            String name = playlist.getName();

            // A null name stays null and shows as empty text; only non-null names go through
            // formatTitle.
            if (name != null) {
                name = NetworkUtils.formatTitle(name);
            }

            nameView.setText(name);
            descView.setText(formatTrackCount(playlist));
        }

    }

}
