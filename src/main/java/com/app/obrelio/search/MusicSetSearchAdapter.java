/*
 * RecyclerView adapter for music set search results that mixes music set rows with a load-more
 * row. getItemViewType maps each ListItem's type to a row kind, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder fills only music set rows. swapItems replaces the whole
 * list and refreshes everything. Clicks on a set row go to the MusicSetClickListener, and clicks
 * on the load-more row go to the LoadMoreListener.
 */
package com.app.obrelio.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapters.musicset.MusicSetClickListener;
import com.app.feed.model.MusicSetBean;
import com.p74.player.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import g0.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;
import items.MusicSetItem;

public class MusicSetSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_LOAD_MORE = 0;
    public static final int TYPE_ITEM = 1;

    private final MusicSetClickListener musicSetItemClickListener;
    private final LoadMoreListener loadMoreClickListener;

    private List<ListItem> musicSetListItems = new ArrayList<>();

    public MusicSetSearchAdapter(@NonNull MusicSetClickListener musicSetClickListener,
                                 @NonNull LoadMoreListener loadMoreListener) {
        this.musicSetItemClickListener = musicSetClickListener;
        this.loadMoreClickListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only getType() == 1 gives a music set row. Any other value, such as 0, gives the
        // load-more row.
        if (musicSetListItems.get(position).getType() == 1) {
            return TYPE_ITEM;
        } else {
            return TYPE_LOAD_MORE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicSetViewHolder) {
            // The cast relies on every type-1 item being a MusicSetItem; load-more holders are
            // left unbound.
            MusicSetItem item = (MusicSetItem) musicSetListItems.get(position);
            ((MusicSetViewHolder) holder).bindMusicSet(item.getMusicSet(), musicSetItemClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.musicset_search_load_more_item, parent, false);
            return new LoadMoreViewHolder2(view, loadMoreClickListener);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.musicset_search_list_item, parent, false);
            return new MusicSetViewHolder(view);
        }
    }

    /**
     * Keeps the passed list itself instead of a copy and redraws all rows.
     */
    public void swapItems(List<ListItem> moreListItems) {
        this.musicSetListItems = moreListItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicSetListItems.size();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    static class MusicSetViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView nameView;
        private final TextView tracksCountView;
        private final View gradientView;


        private MusicSetViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.musicSetList_name);
            tracksCountView = itemView.findViewById(R.id.musicSetList_tracksCount);
            imageView = itemView.findViewById(R.id.musicSetList_image);
            gradientView = itemView.findViewById(R.id.gradient);
        }

        private static void dispatchItemClick(MusicSetClickListener listener, MusicSetBean musicSet, View view) {
            listener.onClick(musicSet);
        }

        private void bindMusicSet(MusicSetBean musicSet, MusicSetClickListener listener) {
            // The listener is reset on each bind, since a recycled holder would otherwise report
            // the set it showed before.
            itemView.setOnClickListener(v -> dispatchItemClick(listener, musicSet, v));

            // Resets the name, any pending image load, the image and the gradient first, so a
            // recycled row never shows the previous set or receives its late image.
            showMusicSetName(musicSet, true);
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_musicset_default_image);
            gradientView.setVisibility(View.INVISIBLE);

            // pluralize picks one of three strings from the count. "%d%s" joins the count and the
            // word with no separator, so any space has to come from those strings.
            String pluralizeTrack = KeyboardUtils.pluralize(musicSet.getTracksCount(),
                    R.string.track, R.string.tracks, R.string.tracks2);
            tracksCountView.setText(String.format("%d%s", musicSet.getTracksCount(),
                    pluralizeTrack));

            String imageUrl = musicSet.getDisplayImageUrl();
            // With a null or empty URL the default image stays, the gradient stays hidden and the
            // name stays visible.
            if (!KeyboardUtils.isNullOrEmpty(imageUrl)) {
                Picasso.get().load(imageUrl).centerCrop()
                        .noPlaceholder()
                        .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // After the image loads, the name stays only if isDisplayTitlePage
                                // is true, and the gradient is shown. On error the row keeps its
                                // reset state.
                                showMusicSetName(musicSet, musicSet.isDisplayTitlePage());
                                gradientView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
        }

        /**
         * INVISIBLE hides the name but keeps its space in the layout. Selecting the view is what
         * lets a marquee ellipsize scroll.
         */
        private void showMusicSetName(MusicSetBean musicSet, boolean needDisplay) {
            if (needDisplay) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setSelected(true);
                nameView.setText(musicSet.getTitle());
            } else {
                nameView.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class LoadMoreViewHolder2 extends RecyclerView.ViewHolder {

        /**
         * Makes the whole row clickable, and each tap calls onLoadMore.
         */
        public LoadMoreViewHolder2(@NonNull View itemView, LoadMoreListener loadMoreListener) {
            super(itemView);
            itemView.setOnClickListener(v -> dispatchLoadMore(loadMoreListener, v));
        }

        private static void dispatchLoadMore(LoadMoreListener loadMoreListener, View v) {
            loadMoreListener.onLoadMore();
        }
    }
}
