/*
 * Binds a track's download, playback and progress state to the views of a top track row, and
 * passes the same variables on to an included track_row binding. Each setter stores its variable,
 * sets its bit in mDirtyFlags and requests a rebind. Observables registered under local slots 0,
 * 1, 2, 4 and 5 set their own bits through onFieldChange when they change. executeBindings takes
 * and clears the flags under the lock and updates only the views whose masks hit a set bit. It
 * then runs the included row's bindings, so both bind in one pass.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.app.Track;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

import handlers.TrackActionHandler;

import adapters.EqualizerHelper;

public class TrackTopRowBindingImpl extends TrackTopRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are five binding slots. Slot 0, the root, includes the track_row layout, whose
        // binding lands in slot 4 and becomes trackRow in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"track_row"}, new int[]{4}, new int[]{R.layout.track_row});
        sViewsWithIds = null;
    }

    // dirty flags
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public TrackTopRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TrackTopRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable slots, matching the ids 0 to 5 that onFieldChange
        // handles.
        super(bindingComponent, root, 6
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.app.databinding.TrackRowBinding) bindings[4]
        );
        // The mapped views' tags are cleared after mapping, and the root gets its own tag through
        // setRootTag below.
        this.bgProgress.setTag(null);
        this.equalizer.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlSolnotoNewsRow.setTag(null);
        setContainedBinding(this.trackRow);
        setRootTag(root);
        // Every bit starts pending, so the first executeBindings sets all views and pushes every
        // variable into trackRow.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is the invalidate-all bit and is part of every mask in executeBindings, so
            // every view and variable is rebound. The assignment replaces any bits already set
            // rather than adding to them.
            mDirtyFlags = 0x400L;
        }
        // The included row keeps its own flags apart from mDirtyFlags, so it is invalidated
        // separately.
        trackRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Work is pending if this binding has any bit set or the included row still has work;
            // the -1L start value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (trackRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id goes to the setter that reports the same id through notifyPropertyChanged; an
        // unknown id changes nothing and returns false.
        if (6 == variableId) {
            setNetworkStateObservable((NetworkStateObservable) variable);
        } else if (7 == variableId) {
            setPosition((String) variable);
        } else if (8 == variableId) {
            setTrack((Track) variable);
        } else if (9 == variableId) {
            setTrackConstraintHelper((TrackConstraintHelper) variable);
        } else if (4 == variableId) {
            setIsPurchasedObservable((ObservableBoolean) variable);
        } else if (2 == variableId) {
            setHandler((TrackActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included row gets the same lifecycle owner as this binding.
        this.trackRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 network, 1 purchase flag, 2
        // download state, 4 playback state, 5 progress, and 3 the included row.
        switch (localFieldId) {
            case 0:
                return onChangeNetworkStateObservable((NetworkStateObservable) object, fieldId);
            case 1:
                return onChangeIsPurchasedObservable((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeTrackDownloadStateObservableField((ObservableField<Track.DownloadState>) object, fieldId);
            case 3:
                return onChangeTrackRow((TrackRowBinding) object, fieldId);
            case 4:
                return onChangeTrackPlayerStateObservableField((ObservableField<Track.PlaybackState>) object, fieldId);
            case 5:
                return onChangeTrackObservableProgressInt((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNetworkStateObservable(NetworkStateObservable NetworkStateObservable, int fieldId) {
        // Only fieldId 0, data binding's id for a change of the whole object, marks the bit; any
        // other field id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsPurchasedObservable(ObservableBoolean IsPurchasedObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackDownloadStateObservableField(ObservableField<Track.DownloadState> TrackDownloadStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackRow(TrackRowBinding TrackRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackPlayerStateObservableField(ObservableField<Track.PlaybackState> TrackPlayerStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTrackObservableProgressInt(ObservableInt TrackObservableProgressInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setNetworkStateObservable(@Nullable NetworkStateObservable NetworkStateObservable) {
        // Registering under slot 0 moves the watch from any earlier observable to this one, so
        // later changes inside it reach onFieldChange.
        updateRegistration(0, NetworkStateObservable);
        this.mNetworkStateObservable = NetworkStateObservable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable String Position) {
        // A plain String is not observed; bit 0x40 on its own routes it to trackRow.setPosition.
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTrack(@Nullable Track Track) {
        // The Track itself is not registered, but bit 0x80 is in every track-derived mask. Setting
        // it re-reads the download, playback and progress fields and registers them again.
        this.mTrack = Track;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
        this.mTrackConstraintHelper = TrackConstraintHelper;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setIsPurchasedObservable(@Nullable ObservableBoolean IsPurchasedObservable) {
        // This uses slot 1, so a change to the boolean sets bit 0x2 through
        // onChangeIsPurchasedObservable.
        updateRegistration(1, IsPurchasedObservable);
        this.mIsPurchasedObservable = IsPurchasedObservable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable TrackActionHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change that arrives during
            // binding sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // networkStateObservable
        com.app.tools.network_state.NetworkStateObservable networkStateObservable = mNetworkStateObservable;
        // position
        java.lang.String position = mPosition;
        // track
        com.app.Track track = mTrack;
        // trackConstraintHelper
        TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
        // isPurchasedObservable
        androidx.databinding.ObservableBoolean isPurchasedObservable = mIsPurchasedObservable;
        // handler
        TrackActionHandler handler = mHandler;
        // track.playbackStateField.get()
        com.app.Track.PlaybackState trackPlayerStateObservableFieldGet = null;
        // track.downloadStateField.get() == Track.DownloadState.QUEUED_FOR_DOWNLOAD ? View.VISIBLE : View.GONE
        int bgProgressVisibility = 0;
        // track.downloadStateField.get() == Track.DownloadState.READY ? View.VISIBLE : View.GONE
        int mboundView1Visibility = 0;
        // track.progress.get()
        int trackObservableProgressGet = 0;

        // Bit legend: 0x1 network, 0x2 purchase flag, 0x4 download state, 0x8 included row, 0x10
        // playback state, 0x20 progress, 0x40 position, 0x80 track, 0x100 constraint helper, 0x200
        // handler, 0x400 invalidate all. 0x4b4 covers every track-derived bit.
        if ((dirtyFlags & 0x4b4L) != 0) {

            if ((dirtyFlags & 0x484L) != 0) {
                // read track != null ? track.downloadStateField : null
                androidx.databinding.ObservableField<com.app.Track.DownloadState> trackDownloadStateField = null;
                if (track != null) {
                    trackDownloadStateField = track.downloadStateField;
                }
                // Slot 2 is registered again on each such pass, so it follows a track swap. With a
                // null track it passes null, dropping the old watch, and the state stays null.
                updateRegistration(2, trackDownloadStateField);

                com.app.Track.DownloadState trackDownloadState = null;
                if (trackDownloadStateField != null) {
                    trackDownloadState = trackDownloadStateField.get();
                }

                // Example: READY gives mboundView1 VISIBLE and bgProgress GONE, and
                // QUEUED_FOR_DOWNLOAD gives the reverse. Any other state, or a null track, hides
                // both.
                boolean trackDownloadStateEqualsTrackDownloadStateREADY = trackDownloadState == Track.DownloadState.READY;
                boolean trackDownloadStateEqualsTrackDownloadStateQUEUEDFORDOWNLOAD = trackDownloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
                if ((dirtyFlags & 0x484L) != 0) {
                    // Records which outcome of the READY test was taken: 0x1000 for READY and
                    // 0x800 otherwise. The next check does the same for the queued test with
                    // 0x4000 and 0x2000.
                    dirtyFlags |= trackDownloadStateEqualsTrackDownloadStateREADY ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x484L) != 0) {
                    dirtyFlags |= trackDownloadStateEqualsTrackDownloadStateQUEUEDFORDOWNLOAD ? 0x4000L : 0x2000L;
                }
                mboundView1Visibility = trackDownloadStateEqualsTrackDownloadStateREADY ? android.view.View.VISIBLE : android.view.View.GONE;
                bgProgressVisibility = trackDownloadStateEqualsTrackDownloadStateQUEUEDFORDOWNLOAD ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x490L) != 0) {
                // read track != null ? track.playbackStateField : null
                androidx.databinding.ObservableField<com.app.Track.PlaybackState> trackPlayerStateObservableField = null;
                if (track != null) {
                    trackPlayerStateObservableField = track.playbackStateField;
                }
                // Playback state follows the same pattern in slot 4; a null track leaves the state
                // null, and the equalizer receives null.
                updateRegistration(4, trackPlayerStateObservableField);

                if (trackPlayerStateObservableField != null) {
                    trackPlayerStateObservableFieldGet = trackPlayerStateObservableField.get();
                }
            }
            if ((dirtyFlags & 0x4a0L) != 0) {
                // read track != null ? track.progress : null
                androidx.databinding.ObservableInt trackObservableProgress = null;
                if (track != null) {
                    trackObservableProgress = track.progress;
                }
                // This uses slot 5; a null track leaves the progress at 0.
                updateRegistration(5, trackObservableProgress);

                if (trackObservableProgress != null) {
                    trackObservableProgressGet = trackObservableProgress.get();
                }
            }
        }
        if ((dirtyFlags & 0x402L) != 0 && isPurchasedObservable != null) {
            isPurchasedObservable.get();
        }
        // batch finished

        if ((dirtyFlags & 0x4a0L) != 0) {
            // Progress is set only when the track, its progress or everything is dirty.
            this.bgProgress.setProgress(trackObservableProgressGet);
        }
        if ((dirtyFlags & 0x484L) != 0) {
            this.bgProgress.setVisibility(bgProgressVisibility);
            this.mboundView1.setVisibility(mboundView1Visibility);
        }
        if ((dirtyFlags & 0x490L) != 0) {
            EqualizerHelper.setPlaybackState(this.equalizer, trackPlayerStateObservableFieldGet);
        }
        // Each variable goes to the included row only when its own bit or the invalidate-all bit
        // is set; for example, 0x600 is handler 0x200 plus 0x400.
        if ((dirtyFlags & 0x600L) != 0) {
            this.trackRow.setHandler(handler);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            this.trackRow.setPosition(position);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.trackRow.setTrack(track);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.trackRow.setTrackConstraintHelper(trackConstraintHelper);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            this.trackRow.setNetworkStateObservable(networkStateObservable);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.trackRow.setIsPurchasedObservable(isPurchasedObservable);
        }
        // Runs trackRow's pending bindings now, after its variables were set above.
        executeBindingsOn(trackRow);
    }
}
