/*
 * Shows mixed search results in one sectioned list, choosing each row's layout and holder from the
 * item's own type code. Code 1024 is a track, 1025 a playlist, and 1026 a playlist with its tracks
 * listed under it. Track and playlist rows reuse the holders of the track list and of
 * PlaylistAdapter, and a single listener takes the taps. Sections are appended with addSection and
 * dropped together with the items by clear. Track lookups use a flat list made by joining the
 * tracks of every result in order.
 */
package com.app.my_music.playlist_page.presentation.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import a7.ExpandedPlaylistItem;
import search.SearchItem;

import com.app.Track;
import com.app.adapters.RecyclerBindableAdapter;
import com.app.model.BaseViewHolder;
import com.app.my_music.playlist_page.playlist_adapter.PlaylistAdapter;
import com.p74.player.R;

import d7.ViewPlaylistDrawStrategy;

import listeners.TrackClickListener;

import constraints.TrackConstraintHelper;

import java.util.ArrayList;
import java.util.List;

import w4.PlaylistDto;

public class SearchQueryAdapter<T extends SearchItem, VH extends RecyclerView.ViewHolder> extends RecyclerBindableAdapter<T, VH> {

    private final TrackClickListener clickListener;
    private final TrackConstraintHelper trackConstraintHelper;

    public SearchQueryAdapter(TrackClickListener clickListener, TrackConstraintHelper trackConstraintHelper) {
        this.clickListener = clickListener;
        this.trackConstraintHelper = trackConstraintHelper;
    }

    @Override
    protected void onBindItemViewHolder(@NonNull VH holder, int position, int viewType) {
        // Each case casts the item and holder to the kinds that viewHolder and layoutId pair with
        // the same type code, so the three switches must be kept in step.
        switch (viewType){
            case 1024:
                Track t = (Track) getItem(position);
                ((BaseViewHolder)holder).bindTrackData(CoreTracks.toCoreTrack(t), position, false, trackConstraintHelper, clickListener);
                break;
            case 1025:
                PlaylistDto p = (PlaylistDto) getItem(position);
                ((PlaylistAdapter.PlaylistViewHolder)holder).bindData(p);
                break;
            case 1026:
                ExpandedPlaylistItem expandedPlaylist = (ExpandedPlaylistItem)getItem(position);
                long id = expandedPlaylist.getPlaylist().getId();
                ((ExpandedPlaylistViewHolder)holder).bindExpandedPlaylist((ExpandedPlaylistItem)getItem(position));
                break;
        }
    }

    @NonNull
    @Override
    public String getTitleForSection(@NonNull String section) {
        return section;
    }

    @Override
    protected VH viewHolder(@NonNull View v, int type) {
        switch (type){
            case 1024:
                return (VH) new BaseViewHolder(v);
            case 1025:
                // The listener also takes the playlist taps, so it must be a PlaylistItemClickListener
                // too (SearchQueryClickListener is both); the cast throws otherwise.
                return (VH) new PlaylistAdapter.PlaylistViewHolder(v, new ViewPlaylistDrawStrategy(v.getContext()), (PlaylistAdapter.PlaylistItemClickListener) clickListener);
            case 1026:
                return (VH) new ExpandedPlaylistViewHolder(v, clickListener, trackConstraintHelper);
            default:
                // An unknown type code gets no holder here and layout 0 from layoutId.
                return null;
        }
    }

    @Override
    protected int getItemType(int position) {
        // The view type comes from the item itself, e.g. an item whose getType returns 1025 is
        // drawn as a playlist row.
        return getItems().get(position).getType();
    }

    @Override
    protected int layoutId(int type) {
        switch (type) {
            case 1024:
                return R.layout.track_item;
            case 1025:
                return R.layout.playlist;
            case 1026:
                return R.layout.expanded_playlist;
        }
        return 0;
    }

    public void addSection(String title) {
        // Places the new section header after everything shown so far: with 5 items and 2 sections
        // it starts at position 7.
        int sectionFirstPosition = getItems().size() + getSectionsCount();
        addSection(sectionFirstPosition, title);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Sections are cleared first and then the items through the base class, leaving an empty
        // list with no headers.
        clearAllSections();
        super.clear();
    }

    public List<Track> getTrackList() {
        List<Track> list = new ArrayList<>();
        // Results whose track list is null add nothing; tracks keep the order of the results.
        for(T searchItem: getItems()) {
            if(searchItem.getTracks() != null) {
                list.addAll(searchItem.getTracks());
            }
        }
        return list;
    }

    /**
     * The returned index refers to the flat track list from getTrackList, not to an adapter
     * position; -1 means a null id or no match.
     */
    @Override
    public int getTrackPositionById(@Nullable Long id) {
        if(id == null) {
            return -1;
        }

        List<Track> list = getTrackList();
        for(Track track: list) {
            if(track.getTrackId() == id.longValue()) {
                return list.indexOf(track);
            }
        }

        return -1;
    }

    /**
     * Draws a playlist row with its tracks in a nested list. The playlist part reuses
     * PlaylistViewHolder on the same root view, so the expanded layout must hold the playlist
     * row's views as well as tracks_container.
     */
    public static class ExpandedPlaylistViewHolder extends RecyclerView.ViewHolder {

        private final PlaylistAdapter.PlaylistViewHolder playlistViewHolder;
        private final ExpandedTrackAdapter adapter;

        public ExpandedPlaylistViewHolder(View itemView, TrackClickListener clickListener, TrackConstraintHelper trackConstraintHelper) {
            super(itemView);
            // The nested adapter is made once per holder and gets the same track listener and
            // constraint helper as the outer list.
            adapter = new ExpandedTrackAdapter(clickListener, trackConstraintHelper);
            playlistViewHolder = new PlaylistAdapter.PlaylistViewHolder(itemView, new ViewPlaylistDrawStrategy(itemView.getContext()), (PlaylistAdapter.PlaylistItemClickListener) clickListener);

            RecyclerView tracksContainer = itemView.findViewById(R.id.tracks_container);
            tracksContainer.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            tracksContainer.setAdapter(adapter);
        }

        public void bindExpandedPlaylist(ExpandedPlaylistItem expandedPlaylistItem) {
            // On every bind this fills the playlist part first and then hands the current
            // playlist's tracks to the nested adapter, so a reused holder is given the new tracks.
            playlistViewHolder.bindData(expandedPlaylistItem.getPlaylist());
            adapter.setData(expandedPlaylistItem.getTracks());
        }
    }
}
