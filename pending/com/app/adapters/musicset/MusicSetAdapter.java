/*
 * Supplies the MusicSetBean rows of a NativeAdAdapter, which maps adapter positions to content
 * positions and calls back into createContentViewHolder, bindContentViewHolder, getContentCount
 * and getContentViewType. Sets enter through addMusicSets at the end or prependMusicSets at the
 * top, and both write the musicSets list that binding and click handling read. Each holder draws a
 * name, a track count and a Picasso image, and a click passes the set to the listener and may log
 * an analytics event.
 */
package com.app.adapters.musicset;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.R;
import com.app.adapters.NativeAdAdapter;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.model.musicset.MusicSetBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Адаптер для списка {@link MusicSetBean}.
 */
public class MusicSetAdapter extends NativeAdAdapter {

    /**
     * Holds the sets in content order; bindViewHolder indexes it directly with the position it
     * receives, while a click first converts its adapter position.
     */
    private List<MusicSetBean> musicSets = new ArrayList<>();

    private MusicSetClickListener listener;
    private final AnalyticsLogger analytics;

    public MusicSetAdapter(MusicSetClickListener listener, AnalyticsLogger analytics) {
        super();
        this.listener = listener;
        this.analytics = analytics;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MusicSetViewHolder inflateViewHolder(ViewGroup parent, int contentViewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.musicset_list_item, parent, false);
        return new MusicSetViewHolder(itemView);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        bindViewHolder((MusicSetViewHolder) itemViewHolder, position);
    }

    public void bindViewHolder(final MusicSetViewHolder holder, int position) {
        final MusicSetBean musicSet = musicSets.get(position);
        holder.bind(musicSet);
        // The position is looked up when the row is clicked, so later inserts are taken into account.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The adapter position is converted with getContentPosition, and the size check
                // below drops the click if that index falls outside musicSets.
                final int contentPosition = getContentPosition(adapterPosition);
                if (musicSets.size() > contentPosition) {
                    MusicSetBean click = musicSets.get(contentPosition);
                    listener.onMusicSetSelected(click);
                    // An event is logged only when the clicked set has a name; the logged name is
                    // taken from the clicked set.
                    if (click.getName() != null) {
                        EventParams params = new EventParams();
                        params.putParam("musicset_name", click.getName());
                        // The content position is logged as a decimal string, so the third set
                        // gives "2".
                        params.putParam("list_position", "" + contentPosition);
                        analytics.logEvent("select_music_set", params);
                    }
                }
            }
        });

    }

    @Override
    public int getContentCount() {
        return musicSets.size();
    }

    /**
     * Appends every set in order with no duplicate check, then redraws the whole list with one
     * notifyDataSetChanged.
     */
    public void addMusicSets(List<MusicSetBean> musicSets) {
        for (MusicSetBean musicSet : musicSets) {
            this.musicSets.add(musicSet);
        }
        notifyDataSetChanged();
    }

    /**
     * Reversing and then inserting each set at index 0 keeps the given order at the top: [A, B, C]
     * becomes [C, B, A], and inserting C, then B, then A yields A, B, C ahead of the old rows.
     * Sets already present by equals are skipped, each insert is announced on its own and scrolls
     * to the top, and the caller's list is left reversed.
     */
    public void prependMusicSets(List<MusicSetBean> musicSets, RecyclerView.LayoutManager layoutManager) {
        Collections.reverse(musicSets);
        for (MusicSetBean musicSet : musicSets) {
            if (!this.musicSets.contains(musicSet)) {
                this.musicSets.add(0, musicSet);
                notifyItemInserted(0);
                layoutManager.scrollToPosition(0);
            }
        }
    }

    @Override
    protected int getContentViewType(int position) {
        // Every content row uses the same view type, so all of them share the musicset_list_item
        // layout.
        return 0;
    }

    static class MusicSetViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView tracksCountView;
        private ImageView imageView;
        private View gradientView;

        private MusicSetViewHolder(View root) {
            super(root);
            this.nameView = (TextView) root.findViewById(R.id.musicSetList_name);
            this.tracksCountView = (TextView) root.findViewById(R.id.musicSetList_tracksCount);
            this.imageView = (ImageView) root.findViewById(R.id.musicSetList_image);
            this.gradientView = root.findViewById(R.id.gradient);
        }

        /**
         * The title and gradient are set before the image arrives and set again in the Picasso
         * callback, so a recycled row drops the state of the set it showed before.
         */
        private void bind(final MusicSetBean musicSet) {
            // отрисовка названия
            bindTitle(musicSet, musicSet.isTitleShow());

            // отрисовка количества треков
            String tracksText = AppUtils.getPluralString(
                    musicSet.getTracksCount(),
                    R.string.track,
                    R.string.tracks,
                    R.string.tracks2
            );
            // The format joins the count and the chosen word with no separator, so any space has
            // to come from the string resources.
            this.tracksCountView.setText(String.format("%d%s", musicSet.getTracksCount(), tracksText));

            // отрисовка изображения
            gradientView.setVisibility(View.VISIBLE);
            if (!AppUtils.isBlank(musicSet.getOptimalImg())) {
                try {
                    Picasso
                            .with(App.instance.getApplicationContext())
                            .load(musicSet.getOptimalImg())
                            .error(R.drawable.ic_musicset_default_image)
                            .centerCrop()
                            .resizeDimen(R.dimen.dp500, R.dimen.dp230)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    bindTitle(musicSet, musicSet.isTitleShow());
                                    gradientView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    // When loading fails, the title is shown regardless of
                                    // isTitleShow and the gradient is hidden, so the name stays
                                    // readable over the error drawable.
                                    bindTitle(musicSet, true);
                                    gradientView.setVisibility(View.INVISIBLE);
                                }
                            });
                } catch (Exception e) {
                    Logger.logException(this, e);
                }
            } else {
                // With no image URL, any pending request for this view is cancelled, so an earlier
                // load cannot fill a recycled row, and the old picture is cleared.
                Picasso.with(App.instance.getApplicationContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the name's space in the layout while the title is
         * hidden.
         */
        private void bindTitle(MusicSetBean musicSet, boolean show) {
            if (show) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setSelected(true);
                nameView.setText(musicSet.getName());
            } else {
                nameView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
