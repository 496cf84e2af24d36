/*
 * Binds one track list item: a progress bar, a cover image and a frame, plus an included track row
 * binding that receives most of the inputs. Setters and observable callbacks only record dirty
 * bits and request a rebind. executeBindings() later reads and clears those bits under the lock
 * and pushes just the affected values to the views and the row. The track's download state,
 * progress and playback state observables are re-registered when the track or full-pass bit is
 * set, so their later changes arrive through onFieldChange(). invalidateAll() and
 * hasPendingBindings() also cover the included row.
 */
package com.app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.p74.player.R;
import com.app.Track;
import com.app.adapters.track.TrackToggleListener;
import com.app.binding.BindingAdapters;
import com.app.constraints.filters.CompositeFilter;

/**
 * Each input has a dirty bit: 0x1 download state, 0x2 progress, 0x4 playback state, 0x8 trackRow,
 * 0x20 handler, 0x40 adapter, 0x80 highlighted, 0x100 track, 0x200 title. Bit 0x400 is part of
 * every mask in executeBindings(), so it forces a full pass.
 */
public class TrackItemBinding2 extends ViewDataBinding {

    /**
     * Five bound views in total, indexed as mapBindings() returns them, with index 4 taken by the
     * included row.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    /**
     * Null because no extra views are looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ProgressBar progressBar;
    public final ImageView cover;
    private final FrameLayout frame;
    public final RelativeLayout root;
    public final TrackItemBinding trackRow;
    private CompositeFilter handler;
    private boolean selected;
    private TrackToggleListener adapter;
    private boolean highlighted;
    private Track track;
    private String title;
    /**
     * Starts as all bits set. The constructor's call to invalidateAll() then replaces this with 0x400.
     */
    private long dirtyFlags = -1;

    static {
        // Registers the track_row layout as an include inside the view at index 0, with its
        // binding stored at index 4.
        sIncludes.setIncludes(0, new String[]{"track_row"}, new int[]{4}, new int[]{R.layout.track_row});
    }

    public TrackItemBinding2(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of local observable slots, matching ids 0 to 3 handled in
        // onFieldChange().
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.cover = (ImageView) bindings[3];
        this.cover.setTag(null);
        this.frame = (FrameLayout) bindings[1];
        this.frame.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.trackRow = (TrackItemBinding) bindings[4];
        setContainedBinding(this.trackRow);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings() pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment, not OR: the other pending bits can be dropped because 0x400 alone
        // already meets every mask in executeBindings().
        synchronized (this) {
            this.dirtyFlags = 0x400L;
        }
        // The row is invalidated too, so its own bindings are redone along with this one.
        this.trackRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row also counts, even when this binding has nothing dirty.
        if (trackRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Each setter ORs in only its own bit, so executeBindings() forwards only the inputs that changed since the
     * last pass.
     */
    public void setRuleChecker(CompositeFilter handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        // Property id 6 is the same id that setVariable() routes back to this setter; the other
        // setters pair up the same way.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setAdapter(TrackToggleListener adapter) {
        this.adapter = adapter;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setTrack(Track track) {
        this.track = track;
        synchronized (this) {
            this.dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 and any unknown id fall through to false, which tells the caller the variable does
        // not belong to this layout.
        boolean variableSet = true;
        if (1 == variableId) {
            setAdapter((TrackToggleListener) variable);
        } else if (2 == variableId) {
            // Unboxing the Boolean throws NullPointerException if null is passed for id 2.
            setHighlighted((Boolean) variable);
        } else if (4 == variableId) {
            setTitle((String) variable);
        } else if (5 == variableId) {
            setTrack((Track) variable);
        } else if (6 == variableId) {
            setRuleChecker((CompositeFilter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match the registrations in executeBindings(): 0 download state, 1 progress, 2 playback
        // state. Id 3 is the included row. Any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeTrackStatus((ObservableField<Track.DownloadState>) object, fieldId);
            case 1:
                return onChangeTrackProgress((ObservableInt) object, fieldId);
            case 2:
                return onChangeTrackCover((ObservableField<Track.PlaybackState>) object, fieldId);
            case 3:
                return onChangeTrackRow((TrackItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTrackStatus(ObservableField<Track.DownloadState> trackStatus, int fieldId) {
        // Only field id 0 marks the bit; callbacks for any other field id are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackProgress(ObservableInt trackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackCover(ObservableField<Track.PlaybackState> trackCover, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackRow(TrackItemBinding TrackRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<Track.DownloadState> trackStatus = null;
        Track.DownloadState trackStatusReady = null;
        int trackStatusReadyViewVisibility = 0;
        CompositeFilter handler = this.handler;
        TrackToggleListener adapter = this.adapter;
        ObservableInt trackProgress = null;
        int trackProgressProgress = 0;
        boolean highlighted = this.highlighted;
        ObservableField<Track.PlaybackState> trackCover = null;
        Track track = this.track;
        Track.PlaybackState trackCoverPlaying = null;
        String title = this.title;
        int trackStatusReadyProgressBarVisibility = 0;
        // Flags are copied and cleared under the lock, so a setter running during this pass adds
        // its bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x507 combines download state, progress, playback state, track and the full-pass bit,
        // the only inputs that need the track's observables looked up.
        if ((dirtyFlags & 0x507) != 0) {
            // Example: setTrack() sets 0x100, which meets 0x501, so the listener moves to the new
            // track's download state and both visibilities are recomputed; a bare progress change
            // (0x2) skips this block.
            if ((dirtyFlags & 0x501) != 0) {
                if (track != null) {
                    trackStatus = track.downloadStateObservable;
                }
                // Slot 0 now follows the current track's download state, so later changes call
                // onChangeTrackStatus().
                updateRegistration(0, trackStatus);
                if (trackStatus != null) {
                    trackStatusReady = trackStatus.get();
                }
                // The frame is shown once the track is ready, the progress bar while it is queued
                boolean isReady = trackStatusReady == Track.DownloadState.READY;
                // With a null track or a null state both flags are false, so the frame and the
                // progress bar are both hidden.
                boolean isQueued = trackStatusReady == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
                if ((dirtyFlags & 0x501) != 0) {
                    if (isReady) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if (isQueued) {
                    trackStatusReadyProgressBarVisibility = View.VISIBLE;
                } else {
                    trackStatusReadyProgressBarVisibility = View.GONE;
                }
                if (isReady) {
                    trackStatusReadyViewVisibility = View.VISIBLE;
                } else {
                    trackStatusReadyViewVisibility = View.GONE;
                }
                if ((dirtyFlags & 0x501) != 0) {
                    if (isQueued) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x502) != 0) {
                if (track != null) {
                    trackProgress = track.progressObservable;
                }
                // Slot 1 follows the progress observable; with no track the bar's progress is set
                // to 0.
                updateRegistration(1, trackProgress);
                if (trackProgress != null) {
                    trackProgressProgress = trackProgress.get();
                }
            }
            if ((dirtyFlags & 0x504) != 0) {
                if (track != null) {
                    trackCover = track.playbackStateObservable;
                }
                // Slot 2 follows the playback state; a null track passes a null state to the cover
                // adapter.
                updateRegistration(2, trackCover);
                if (trackCover != null) {
                    trackCoverPlaying = trackCover.get();
                }
            }
        }
        // View updates use the same masks as the lookups above, so a value is pushed only when it
        // was just read.
        if ((dirtyFlags & 0x502) != 0) {
            this.progressBar.setProgress(trackProgressProgress);
        }
        if ((dirtyFlags & 0x501) != 0) {
            this.progressBar.setVisibility(trackStatusReadyProgressBarVisibility);
            this.frame.setVisibility(trackStatusReadyViewVisibility);
        }
        if ((dirtyFlags & 0x504) != 0) {
            BindingAdapters.setPlaybackState(this.cover, trackCoverPlaying);
        }
        // Each row input pairs its own bit with 0x400, e.g. 0x440 for the adapter, so one setter
        // call forwards only that value.
        if ((dirtyFlags & 0x440) != 0) {
            this.trackRow.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x480) != 0) {
            this.trackRow.setSelected(highlighted);
        }
        if ((dirtyFlags & 0x600) != 0) {
            this.trackRow.setText(title);
        }
        if ((dirtyFlags & 0x500) != 0) {
            this.trackRow.setTrack(track);
        }
        if ((dirtyFlags & 0x420) != 0) {
            this.trackRow.setRuleChecker(handler);
        }
        // Runs the row's pending bindings now, so it reflects the values set above within this
        // same pass.
        executeBindingsOn(this.trackRow);
    }
}
