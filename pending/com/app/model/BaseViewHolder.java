/*
 * Binds one track row. The constructor attaches a data binding to the row view. bindTrackData runs
 * on each bind: it installs click handlers that report this bind's track and position to the
 * listener, and fills the binding with the track, selection, handler and a position title. It then
 * flushes the binding at once and logs any exception instead of throwing. The popup menu is
 * created lazily and reused for the life of the holder.
 */
package com.app.model;

import androidx.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.Logger;
import com.app.Track;
import com.app.adapters.track.TrackEventListener;
import com.app.constraints.filters.CompositeFilter;
import com.app.databinding.TrackItemBinding2;

import net.solnoto.mobile.ui.trackmenu.TrackMenu;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public TrackItemBinding2 binding;

    private static final String TAG = BaseViewHolder.class.getName();

    private TrackMenu trackMenu;

    /**
     * Built on the first menu tap from the row's context, then kept for later taps on this row.
     */
    private TrackMenu getTrackMenu()
    {
        if(trackMenu == null) trackMenu = new TrackMenu(itemView.getContext());
        return trackMenu;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);

        binding = (TrackItemBinding2) DataBindingUtil.bind(itemView);
    }

    public void bindTrackData(final Track track, final int position, final boolean showPosition, boolean selectedItem, CompositeFilter handler, final TrackEventListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackClick(track, position, showPosition);
            }
        });

        binding.trackRow.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTrackMenu().show(binding.trackRow.anchor, track);
            }
        });

        binding.setSelected(selectedItem);
        binding.setTrack(track);
        binding.setAdapter(listener);
        binding.setHandler(handler);
        binding.setHighlighted(true);
        // Shows the position 1-based, so position 0 shows "1"; with showPosition false the title
        // is blank.
        binding.setTitle(showPosition ? String.valueOf(position + 1) : "");

        try {
            binding.executePendingBindings();
        } catch (Exception e){
            Logger.logException(TAG, e);
        }
    }
}
