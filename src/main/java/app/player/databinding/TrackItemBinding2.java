/*
 * Binds one track row. Each setter stores a variable, sets its bit in mDirtyFlags and requests a
 * rebind, while changes to the track's download state, play state and download progress set bits
 * 0x1, 0x2 and 0x4 through onFieldChange. executeBindings takes and clears the flags under the
 * lock, reads the stored values, registers the three observables on the current track, and writes
 * only to views whose masks meet a dirty bit. Clicks on the main button come back through
 * ClickHandlerAdapter into onClick, which forwards them to the stored listener.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

import net.solnoto.core.model.Artist;
import net.solnoto.core.model.Track;

/**
 * Track row binding. Three observed fields of the track (download state, play state, download
 * progress) and five variables decide which views executeBindings rewrites.
 */
public class TrackItemBinding2 extends TrackItemBaseBinding implements callback.ClickHandlerAdapter.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // Only slots 10 to 14 are found by id. Slots 0 to 9 come from the layout's binding tags,
        // which is why the constructor clears exactly those ten tags afterwards.
        VIEW_INDEX_MAP.put(R.id.trackRemoveFromPlaylistButton, 10);
        VIEW_INDEX_MAP.put(R.id.trackMainButtonsConstraintLayout, 11);
        VIEW_INDEX_MAP.put(R.id.trackMenuButton, 12);
        VIEW_INDEX_MAP.put(R.id.trackMenuAnchor, 13);
        VIEW_INDEX_MAP.put(R.id.trackPositionButton, 14);
    }
    /**
     * Built in the constructor and attached to mainButton only in bind passes that carry the 0x100
     * bit.
     */
    @Nullable
    private final View.OnClickListener mainButtonClickListener;
    // pending binding bits: 0x1 download state, 0x2 play state, 0x4 progress,
    // 0x8..0x80 variables, 0x100 full rebind
    private long mDirtyFlags = -1L;

    public TrackItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_INDEX_MAP));
    }

    /**
     * fieldId 0 is the id an observable sends when its whole value changes, as set does on
     * ObservableField and ObservableInt. Any other id is ignored and returns false.
     */
    private boolean onPlayStateChanged(ObservableField<Track.PlayState> playState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x1. In the next bind this bit reaches the download button, the progress bar's
     * visibility and the status container.
     */
    private boolean onDownloadStateChanged(ObservableField<Track.DownloadState> downloadState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x4, so only the progress bar's value is rewritten.
     */
    private boolean onDownloadProgressChanged(ObservableInt progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit waits for executeBindings to clear it, whether the bit came
        // from a setter, an observable or invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. The 0x100 bit alone satisfies every mask in
            // executeBindings, so the lower bits are not needed.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids match the ones each setter sends to notifyPropertyChanged. An unknown id
        // leaves all state unchanged and returns false.
        if (2 == variableId) {
            setListener((listeners.TrackClickListener) variable);
        } else if (3 == variableId) {
            setSelected((Boolean) variable);
        } else if (5 == variableId) {
            setHighlightText((String) variable);
        } else if (6 == variableId) {
            setTrack((Track) variable);
        } else if (7 == variableId) {
            setPlaybackState((constraints.TrackConstraintHelper) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId must match the index given to updateRegistration in executeBindings: 0 download state, 1 play state, 2
        // progress. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onDownloadStateChanged((ObservableField<Track.DownloadState>) object, fieldId);
            case 1:
                return onPlayStateChanged((ObservableField<Track.PlayState>) object, fieldId);
            case 2:
                return onDownloadProgressChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int viewId, View view) {
        final listeners.TrackClickListener listener = this.listener;
        final String highlightText = this.highlightText;
        final Track track = this.track;
        // Example: with a listener set and highlightText "3", a click calls onTrackClick(track,
        // true). With highlightText null it calls onTrackClick(track, false). With no listener the
        // click does nothing.
        if (listener != null) {
            if (highlightText == null) {
                listener.onTrackClick(track, false);
                return;
            }
            listener.onTrackClick(track, true);
        }
    }

    @Override
    public void setListener(@Nullable listeners.TrackClickListener listener) {
        // 0x80 is in no mask in executeBindings. onClick reads the listener at click time, so no view depends on
        // it.
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean isSelected) {
        // Sets 0x8, which only the 0x118 mask reads, so a selection change reruns
        // setPositionMargin and nothing else.
        this.isSelected = isSelected;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setHighlightText(@Nullable String highlightText) {
        // Sets 0x10, which the masks 0x118 and 0x110 read. The title margin and the subtitle's
        // text and position are rebound.
        this.highlightText = highlightText;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying the flags and zeroing them under the lock means a change that lands during
            // this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean sel = isSelected;
        String highlight = highlightText;
        Track track = this.track;
        constraints.TrackConstraintHelper state = playbackState;
        int actionVisibility;
        int progress;
        String title;
        String artistName;
        int progressVisibility;
        int extraInfoVisibility;
        Track.PlayState playState;
        Track.DownloadState downloadState;
        int statusVisibility;

        // 0x167 joins every bit that needs values from the track: full rebind 0x100, playbackState
        // 0x40, track 0x20, progress 0x4, play state 0x2 and download state 0x1. Only a selection
        // or highlight change skips this block. Every local below then keeps its default, and no
        // later write reads it.
        if ((dirtyFlags & 0x167L) != 0) {
            if ((dirtyFlags & 0x120L) != 0) {
                boolean actionVisible;
                boolean extraInfoVisible;
                Artist artist;
                // A null track hides the action button and the extra info, and it clears the title
                // and the artist text.
                if (track != null) {
                    title = track.getTitle();
                    actionVisible = track.isActionVisible();
                    extraInfoVisible = track.isExtraInfoVisible();
                    artist = track.getArtist();
                } else {
                    actionVisible = false;
                    extraInfoVisible = false;
                    title = null;
                    artist = null;
                }
                dirtyFlags |= actionVisible ? 0x1000L : 0x800L;
                dirtyFlags |= extraInfoVisible ? 0x4000L : 0x2000L;
                actionVisibility = actionVisible ? View.VISIBLE : View.GONE;
                extraInfoVisibility = extraInfoVisible ? View.VISIBLE : View.GONE;
                // A null artist clears the artist text.
                if (artist != null) {
                    artistName = artist.getName();
                } else {
                    artistName = null;
                }
            } else {
                actionVisibility = 0;
                extraInfoVisibility = 0;
                title = null;
                artistName = null;
            }
            // 0x161 includes playback state because bindDownloadButton needs the current download
            // state even when only the playback state changed.
            if ((dirtyFlags & 0x161L) != 0) {
                ObservableField<Track.DownloadState> downloadStateField = null;
                if (track != null) {
                    downloadStateField = track.downloadStatus;
                }
                // Index 0 ties this field to case 0 of onFieldChange. It is passed even when the track is
                // null.
                updateRegistration(0, downloadStateField);

                if (downloadStateField != null) {
                    downloadState = downloadStateField.get();
                } else {
                    downloadState = null;
                }
                // 0x121 leaves out 0x40, because a playbackState change needs the download state
                // only for the button, not for the visibilities.
                if ((dirtyFlags & 0x121L) != 0) {
                    // Example: QUEUED_FOR_DOWNLOAD shows the progress bar and hides the status
                    // container. READY makes the progress bar INVISIBLE, which keeps its space,
                    // and shows the status container. Any other state, or null, gives INVISIBLE
                    // and GONE.
                    boolean queued = downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
                    boolean ready = downloadState == Track.DownloadState.READY;
                    dirtyFlags |= queued ? 0x400L : 0x200L;
                    dirtyFlags |= ready ? 0x10000L : 0x8000L;
                    progressVisibility = queued ? View.VISIBLE : View.INVISIBLE;
                    statusVisibility = ready ? View.VISIBLE : View.GONE;
                } else {
                    // These are defaults only, because the 0x121 write below does not run on this
                    // path.
                    progressVisibility = 0;
                    statusVisibility = 0;
                }
            } else {
                downloadState = null;
                progressVisibility = 0;
                statusVisibility = 0;
            }
            if ((dirtyFlags & 0x122L) != 0) {
                ObservableField<Track.PlayState> playStateField = null;
                if (track != null) {
                    playStateField = track.playState;
                }
                // Index 1 ties the play-state field to case 1 of onFieldChange.
                updateRegistration(1, playStateField);

                // A null play state goes to bindPlayAnimation as it is.
                if (playStateField != null) {
                    playState = playStateField.get();
                } else {
                    playState = null;
                }
            } else {
                playState = null;
            }
            if ((dirtyFlags & 0x124L) != 0) {
                ObservableInt progressField = null;
                if (track != null) {
                    progressField = track.downloadProgress;
                }
                // Index 2 ties the progress field to case 2 of onFieldChange. A missing field binds progress
                // 0.
                updateRegistration(2, progressField);

                if (progressField != null) {
                    progress = progressField.get();
                } else {
                    progress = 0;
                }
            } else {
                progress = 0;
            }
        } else {
            artistName = null;
            title = null;
            downloadState = null;
            playState = null;
            extraInfoVisibility = 0;
            actionVisibility = 0;
            progressVisibility = 0;
            statusVisibility = 0;
            progress = 0;
        }

        // A track change or a full rebind rewrites the title, the artist and both visibilities
        // together, since all four come from the same track reads.
        if ((dirtyFlags & 0x120L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, artistName);
            this.extraInfoText.setVisibility(extraInfoVisibility);
            this.actionButton.setVisibility(actionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Only invalidateAll() sets 0x100 in this class, so the click listener is attached on full rebinds
        // only.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mainButton.setOnClickListener(mainButtonClickListener);
        }
        if ((dirtyFlags & 0x161L) != 0) {
            // Passes the track, its current download state and the playbackState variable, so a
            // change to any of the three, or a full rebind, refreshes the button.
            app.attrs.TrackViewsKt.bindDownloadButton(this.mainButton, track, downloadState, state);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            this.trackProgressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.trackProgressBar.setVisibility(progressVisibility);
            this.statusContainer.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x118L) != 0) {
            // Runs for a selection or highlight change. It reads the stored values directly, since
            // the outer block may have been skipped.
            app.attrs.TrackViewsKt.setPositionMargin(this.titleText, highlight, sel);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            app.attrs.TrackViewsKt.bindPlayAnimation(this.statusIcon, playState);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, highlight);
            app.attrs.TrackViewsKt.bindPosition(this.subtitleText, highlight);
        }
    }

    @Override
    public void setTrack(@Nullable Track track) {
        // Sets 0x20, which every mask built on the track includes. A new track rebinds all
        // track-derived views and moves the three observable registrations to the new track's
        // fields.
        this.track = track;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPlaybackState(@Nullable constraints.TrackConstraintHelper playbackState) {
        // Sets 0x40. Example: with only 0x40 dirty, the outer 0x167 test passes and the 0x120
        // branch is skipped. The download field is then re-registered and read under 0x161, and
        // the only write is bindDownloadButton.
        this.playbackState = playbackState;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    private TrackItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields match the three cases in onFieldChange. Arguments follow the base constructor's
        // parameter order, not index order.
        super(bindingComponent, root, 3
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (ImageButton) bindings[9]
                , (ProgressBar) bindings[2]
                , (TextView) bindings[6]
                , (Button) bindings[8]
                , (FrameLayout) bindings[1]
                , (ConstraintLayout) bindings[11]
                , (View) bindings[13]
                , (ImageButton) bindings[12]
                , (TextView) bindings[5]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (ImageButton) bindings[14]
                , (ImageButton) bindings[10]
                );
        this.artistText.setTag(null);
        this.trackRootLayout.setTag(null);
        this.mainButton.setTag(null);
        this.trackProgressBar.setTag(null);
        this.extraInfoText.setTag(null);
        this.actionButton.setTag(null);
        this.statusContainer.setTag(null);
        this.titleText.setTag(null);
        this.statusIcon.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll(), so the 0x100 step in executeBindings attaches a non-null listener. The id 1 passed
        // here is not used by onClick.
        mainButtonClickListener = new callback.ClickHandlerAdapter(this, 1);
        invalidateAll();
    }

}
