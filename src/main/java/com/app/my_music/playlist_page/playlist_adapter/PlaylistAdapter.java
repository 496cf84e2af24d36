/*
 * Shows playlists in a RecyclerView, with one fixed "create playlist" row at adapter position 0
 * ahead of them. Adapter positions are therefore shifted by NUMBER_OF_HEADERS from indexes in the
 * items list. Binding subtracts the shift, while swaps and DiffUtil updates add it back through
 * OffsetListUpdateCallback before notifying. New lists go through setItems, which diffs the old
 * list against the new one with PlaylistDiffCallback so only changed rows are redrawn.
 * PlaylistViewHolder draws each playlist row with the colors and description from the draw
 * strategy, and taps go to the item or create listener.
 */
package com.app.my_music.playlist_page.playlist_adapter;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.app.custom.IconTransform;
import com.p74.player.R;
import com.squareup.picasso.Picasso;

import d7.PlaylistDrawStrategy;

import g0.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import w4.PlaylistDto;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Number of fixed rows before the first playlist; every conversion between an adapter position
     * and a list index adds or subtracts this.
     */
    private static final int NUMBER_OF_HEADERS = 1;

    private final PlaylistDrawStrategy mPlaylistAdapterDrawStrategy;
    /**
     * Built once in the constructor with the header count, so DiffUtil results land on the right
     * rows.
     */
    private final OffsetListUpdateCallback offsetListUpdateCallback;
    private List<PlaylistDto> items = new ArrayList<>();
    /**
     * Handed to each PlaylistViewHolder when it is created, so holders made before
     * setOnItemClickListener is called keep the earlier value.
     */
    private PlaylistItemClickListener listener;
    private final CreatePlaylistClickListener createPlaylistClickListener;

    public PlaylistAdapter(PlaylistDrawStrategy playlistAdapterDrawStrategy, CreatePlaylistClickListener clickListener) {
        this.mPlaylistAdapterDrawStrategy = playlistAdapterDrawStrategy;
        this.createPlaylistClickListener = clickListener;
        this.offsetListUpdateCallback = new OffsetListUpdateCallback(this, NUMBER_OF_HEADERS);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind; playlist rows map position to list index, e.g.
        // adapter position 3 shows items.get(2).
        if(holder instanceof PlaylistViewHolder) {
            ((PlaylistViewHolder) holder).bindData(items.get(position - NUMBER_OF_HEADERS));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the create-playlist row.
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist, parent, false);

            return new PlaylistViewHolder(view, mPlaylistAdapterDrawStrategy, listener);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist_create_item, parent, false);

            return new CreatePlaylistViewHolder(view, createPlaylistClickListener);
        }
    }

    @Nullable
    public PlaylistDto remove(@IntRange(from = 0) int index) {
        // Returns null and changes nothing when index is past the end of the list.
        PlaylistDto removedItem = null;
        if(index < items.size()) {
            removedItem = items.remove(index);
            notifyItemRangeRemoved(index, 1);
            notifyDataSetChanged();
        }

        return removedItem;
    }

    public void setItems(List<PlaylistDto> items) {
        // Reads the current list before replacing it so the diff compares previous contents to new
        // ones; the new list is kept by reference, not copied.
        List<PlaylistDto> oldList = getItems();
        this.items = items;

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PlaylistDiffCallback(oldList, items));
        // Positions from the diff are list indexes, and the offset callback shifts each one, e.g.
        // an insert at index 0 becomes notifyItemRangeInserted(1, count).
        diffResult.dispatchUpdatesTo(offsetListUpdateCallback);
    }

    public void swapItems(@IntRange(from = 0) int fromIndex, @IntRange(from = 0) int toIndex) {
        // Both arguments are list indexes; the swap is skipped if either is out of range, and the
        // notified move is shifted past the header.
        if(fromIndex < items.size() && toIndex < items.size()) {
            Collections.swap(items, fromIndex, toIndex);
            notifyItemMoved(fromIndex + NUMBER_OF_HEADERS, toIndex + NUMBER_OF_HEADERS);
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one row, the header, even when the list is empty.
        return items.size() + NUMBER_OF_HEADERS;
    }

    /**
     * Converts an adapter position to a list index: 0 gives -1 for the header, 4 gives 3.
     */
    public int getItemPosition(int adapterPosition) {
        if(adapterPosition < NUMBER_OF_HEADERS) {
            return -1;
        } else {
            return adapterPosition - NUMBER_OF_HEADERS;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < NUMBER_OF_HEADERS)
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    public List<PlaylistDto> getItems() {
        return items;
    }

    public void setOnItemClickListener(PlaylistItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards DiffUtil's list-relative callbacks to the adapter after adding a fixed offset to
     * every position; counts and payloads pass through unchanged.
     */
    private static class OffsetListUpdateCallback implements ListUpdateCallback {
        private final RecyclerView.Adapter<?> adapter;
        private int offset;

        public OffsetListUpdateCallback(RecyclerView.Adapter<?> adapter, int offset) {
            this.adapter = adapter;
            this.offset = offset;
        }

        private int applyOffset(int position) {
            return position + offset;
        }

        @Override
        public void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(applyOffset(position), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(applyOffset(position), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(applyOffset(fromPosition), applyOffset(toPosition));
        }

        @Override
        public void onChanged(int position, int count, @Nullable Object payload) {
            adapter.notifyItemRangeChanged(applyOffset(position), count, payload);
        }
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set from the bound playlist's id on each bindData, so it follows the row as holders are
         * recycled.
         */
        public long inner_id;

        private final PlaylistItemClickListener mListener;
        private final PlaylistDrawStrategy mDrawStrategy;
        private final TextView tvName;
        private final TextView tvDescription;
        private final View itemBg;
        private final View icon;
        private final TextView letter;
        private PlaylistDto mPlaylistDto;

        public PlaylistViewHolder(View itemView, PlaylistDrawStrategy drawStrategy, PlaylistItemClickListener listener) {
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_bg);
            // The view found under this id is later cast to ImageView, so the playlist layout must
            // hold an ImageView with it.
            icon = itemView.findViewById(androidx.media.R.id.icon);
            tvName = itemView.findViewById(R.id.text_name);
            tvDescription = itemView.findViewById(R.id.text_desc);
            letter = itemView.findViewById(R.id.text_letter);

            mDrawStrategy = drawStrategy;
            mListener = listener;
        }

        /**
         * Both animations run for 300 ms: collapsing fades the background to 0.1 alpha and shrinks
         * the icon to 80%, expanding sets alpha 0 and full scale.
         */
        public void animateCollapsing() {
            itemBg.animate().alpha(0.1f).setDuration(300).start();
            icon.animate().scaleX(0.8f).setDuration(300).start();
            icon.animate().scaleY(0.8f).setDuration(300).start();
        }

        public void animateExpanding() {
            itemBg.animate().alpha(0f).setDuration(300).start();
            icon.animate().scaleX(1f).setDuration(300).start();
            icon.animate().scaleY(1f).setDuration(300).start();
        }

        public void bindData(PlaylistDto playlistDto) {
            // The click listener is set on every bind so it captures the playlist shown now, not
            // one from an earlier use of the holder.
            itemView.setOnClickListener(v -> mListener.onItemClick(playlistDto));
            mPlaylistDto = playlistDto;
            tvName.setTextColor(mDrawStrategy.getNameColor());
            tvDescription.setTextColor(mDrawStrategy.getDescriptionColor());

            // Without an image URL the row shows a letter on an icon background tinted with the
            // playlist's color; otherwise Picasso loads, crops and sizes the image.
            if(TextUtils.isEmpty(mPlaylistDto.getImageUrl())) {
                letter.setVisibility(View.VISIBLE);
                icon.getBackground().setColorFilter(mPlaylistDto.getIconColor(), PorterDuff.Mode.ADD);
                letter.setText(mPlaylistDto.getLetter());
                // Cancels any pending Picasso load for this reused view, so an image from a
                // previously bound playlist can't arrive after the letter is shown.
                Picasso.get().cancelRequest((ImageView) icon);
                ((ImageView)icon).setImageDrawable(null);
            } else {
                letter.setVisibility(View.GONE);
                Picasso.get()
                        .load(mPlaylistDto.getImageUrl())
                        .transform(new IconTransform())
                        .centerCrop()
                        .resizeDimen(R.dimen.playlist_icon_wrapper_size, R.dimen.playlist_icon_wrapper_size)
                        .into((ImageView) icon);
            }

            inner_id = mPlaylistDto.getId();
            String title = mPlaylistDto.getName();
            // A null name is set as is; only non-null names go through formatName.
            if(title != null) {
                title = KeyboardUtils.formatName(title);
            }
            tvName.setText(title);
            tvDescription.setText(mDrawStrategy.getDescription(mPlaylistDto));
        }

        public PlaylistDto getPlaylistDto() {
            return mPlaylistDto;
        }
    }

    public interface PlaylistItemClickListener {
        void onItemClick(PlaylistDto PlaylistDto);
    }

    public interface CreatePlaylistClickListener {
        void onCreatePlaylistClick();
    }

    public static class CreatePlaylistViewHolder extends RecyclerView.ViewHolder {

        private final CreatePlaylistClickListener mListener;

        public CreatePlaylistViewHolder(View itemView, CreatePlaylistClickListener listener) {
            super(itemView);
            mListener = listener;
            // The header row binds no data; its whole view sends taps to the create listener, set
            // once here.
            itemView.setOnClickListener((v) -> mListener.onCreatePlaylistClick());
        }
    }
}
