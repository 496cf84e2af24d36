/*
 * Binds a Track, a TrackConstraintHelper, an ObservableBoolean purchase flag and a
 * NetworkStateObservable to a feed row: name and artist texts, two marker views, a background
 * download progress bar, a play/pause button and a download-state button. Setters and observable
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits in one synchronized step, recomputes just the values whose masks overlap them,
 * and re-registers listeners on the track's observable fields. It then writes the views directly
 * or through EqualizerHelper. Bits 0x1 to 0x20 are the six watched observables (local ids 0 to 5),
 * 0x40 the track, 0x80 the helper and 0x100 a full refresh.
 */
package com.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.Track;
import com.app.api.Artist;
import com.app.constraints.ConstraintRules;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

import adapters.EqualizerHelper;

public class FeedTrackElementBindingImpl extends FeedTrackElementBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expressions; mapBindings stores them at indexes 8 to 11 of
     * the bindings array so the constructor can hand them to the base class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.track_view, 8);
        sViewsWithIds.put(R.id.track_title, 9);
        sViewsWithIds.put(R.id.track_popup_anchor, 10);
        sViewsWithIds.put(R.id.track_dot_menu, 11);
    }
    /**
     * Root FrameLayout from bindings index 0; it is kept here because the base class has no field
     * for it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    // Bit set of the variables, observables and derived values that need rebinding
    private long mDirtyFlags = -1L;

    public FeedTrackElementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: indexes 0 to 7 are tagged views with expressions,
        // and 8 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FeedTrackElementBindingImpl (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of local observable slots, matching the local field ids 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Layout tags mark the bound views so mapBindings can find them; once they are found, each
        // tag is reset to null.
        this.bgProgress.setTag(null);
        this.buttonPlayPause.setTag(null);
        this.explicitMark.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stateButton.setTag(null);
        this.textArtistName.setTag(null);
        this.textTrackName.setTag(null);
        this.trackForeignAgent.setTag(null);
        setRootTag(root);
        // The field starts as -1L; invalidateAll replaces that with only the full-refresh bit and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x100 is part of every mask tested in
                // executeBindings, so every view gets rewritten on the next pass.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since the layout has no included child
            // bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 8, 9, 4 and 6 are the ones this layout declares; any other id returns false so the
        // caller can tell that the variable does not belong here.
        boolean variableSet = true;
        if (8 == variableId) {
            setTrack((Track) variable);
        }
        else if (9 == variableId) {
            setTrackConstraintHelper((TrackConstraintHelper) variable);
        }
        else if (4 == variableId) {
            setIsPurchasedObservable((ObservableBoolean) variable);
        }
        else if (6 == variableId) {
            setNetworkStateObservable((NetworkStateObservable) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        // The track itself is not observed, so there is no updateRegistration here; its observable
        // fields are registered inside executeBindings, where they can change with each new track.
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // This notifies observers of the binding's own bindable property; the view update waits
        // for the scheduled rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
        this.mTrackConstraintHelper = TrackConstraintHelper;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsPurchasedObservable(@Nullable androidx.databinding.ObservableBoolean isPurchasedObservable) {
        // Moves the slot 0 listener from the previous observable to the new one before storing it,
        // so later set() calls on the new flag reach onFieldChange with local id 0.
        updateRegistration(0, isPurchasedObservable);
        this.mIsPurchasedObservable = isPurchasedObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setNetworkStateObservable(@Nullable com.app.tools.network_state.NetworkStateObservable networkStateObservable) {
        // Slot 4 watches the network observable in the same way; only whole-object notifications
        // reach the rebind path.
        updateRegistration(4, networkStateObservable);
        this.mNetworkStateObservable = networkStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration, and it decides the cast;
        // an id outside 0 to 5 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIsPurchasedObservable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTrackDownloadStateObservableField((ObservableField<Track.DownloadState>) object, fieldId);
            case 2 :
                return onChangeTrackPlayerStateObservableField((ObservableField<Track.PlaybackState>) object, fieldId);
            case 3 :
                return onChangeTrackObservableProgressInt((ObservableInt) object, fieldId);
            case 4 :
                return onChangeNetworkStateObservable((NetworkStateObservable) object, fieldId);
            case 5 :
                return onChangeTrackMConstraintRules((ObservableField<ConstraintRules>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsPurchasedObservable(ObservableBoolean IsPurchasedObservable, int fieldId) {
        // fieldId 0 is the whole-object notification an ObservableBoolean sends; any other id
        // returns false, which tells the caller not to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackDownloadStateObservableField(ObservableField<Track.DownloadState> TrackDownloadStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackPlayerStateObservableField(ObservableField<Track.PlaybackState> TrackPlayerStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackObservableProgressInt(ObservableInt TrackObservableProgressInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNetworkStateObservable(NetworkStateObservable NetworkStateObservable, int fieldId) {
        // Only fieldId 0 marks bit 0x10; a notification for any single property id of the network
        // observable returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackMConstraintRules(ObservableField<ConstraintRules> TrackMConstraintRules, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals, so the whole pass uses the same objects even if a
        // setter runs meanwhile.
        Track track = mTrack;
        TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
        ObservableBoolean isPurchasedObservable = mIsPurchasedObservable;
        NetworkStateObservable networkStateObservable = mNetworkStateObservable;
        String trackName = null;
        String trackArtistName = null;
        int explicitMarkVisibility = 0;
        int trackForeignAgentVisibility = 0;
        int bgProgressVisibility = 0;
        boolean trackDownloadStateReadyBooleanTrue = false;
        Track.DownloadState trackDownloadState = null;
        Track.PlaybackState trackPlaybackState = null;
        ConstraintRules trackMConstraintRules = null;
        boolean isPurchasedObservableBooleanTrue = false;
        int trackProgress = 0;
        int trackProgressProgress = 0;

        // 0x1ff covers all nine input bits; the bits above it (0x200 to 0x10000) are set only
        // inside this method to record which branch a condition took.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x140L) != 0) {
                boolean trackHasStatusesBooleanTrue = false;
                boolean trackFavoriteBooleanTrue = false;
                Artist trackArtist = null;
                // A null track leaves both booleans false, so the explicit mark becomes INVISIBLE,
                // the second marker becomes GONE and both texts become null.
                if (track != null) {
                    trackName = track.getName();
                    trackHasStatusesBooleanTrue = track.hasStatuses();
                    trackArtist = track.getArtist();
                    trackFavoriteBooleanTrue = track.isFavorite();
                }
                dirtyFlags |= trackHasStatusesBooleanTrue ? 0x1000L : 0x800L;
                dirtyFlags |= trackFavoriteBooleanTrue ? 0x400L : 0x200L;
                // INVISIBLE keeps the mark's space in the row, while GONE removes the other marker
                // from layout entirely.
                explicitMarkVisibility = trackHasStatusesBooleanTrue ? View.VISIBLE : View.INVISIBLE;
                trackForeignAgentVisibility = trackFavoriteBooleanTrue ? View.VISIBLE : View.GONE;
                trackArtistName = trackArtist != null ? trackArtist.getName() : null;
            }
            // 0x1ca stands for a full refresh or a change of helper, track, progress or download
            // state; the state feeds the progress bar and the state button, whose mask 0x1c2 adds
            // the helper.
            if ((dirtyFlags & 0x1caL) != 0) {
                ObservableField<Track.DownloadState> TrackDownloadState = null;
                if (track != null) {
                    TrackDownloadState = track.downloadStateField;
                }
                // Registering slot 1 on each pass moves the listener to the current track's field;
                // for a null field the previous listener is dropped.
                updateRegistration(1, TrackDownloadState);
                if (TrackDownloadState != null) {
                    trackDownloadState = TrackDownloadState.get();
                }
                if ((dirtyFlags & 0x14aL) != 0) {
                    // The READY result serves both the bar's value, where READY forces 100, and
                    // the visibility test below.
                    trackDownloadStateReadyBooleanTrue = trackDownloadState == Track.DownloadState.READY;
                    // 0x8000 marks that the progress observable has to be read below
                    dirtyFlags |= trackDownloadStateReadyBooleanTrue ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x142L) != 0) {
                    // 0x142 lies inside 0x14a, so the READY result is always computed before this
                    // use. For example, QUEUED_FOR_DOWNLOAD or READY shows the bar, while a null
                    // or any other state hides it with GONE.
                    boolean trackDownloadStateReadyOrQueued = (trackDownloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD) || trackDownloadStateReadyBooleanTrue;
                    dirtyFlags |= trackDownloadStateReadyOrQueued ? 0x4000L : 0x2000L;
                    bgProgressVisibility = trackDownloadStateReadyOrQueued ? View.VISIBLE : View.GONE;
                }
            }
            // 0x144 stands for a full refresh or a change of track or playback state; slot 2
            // follows the current track's playbackStateField.
            if ((dirtyFlags & 0x144L) != 0) {
                ObservableField<Track.PlaybackState> TrackPlayerState = null;
                if (track != null) {
                    TrackPlayerState = track.playbackStateField;
                }
                updateRegistration(2, TrackPlayerState);
                if (TrackPlayerState != null) {
                    trackPlaybackState = TrackPlayerState.get();
                }
            }
            // 0x1f1 includes the purchase and network bits, so the rules field is re-read and
            // re-registered whenever either of those changes too, since all of them feed
            // bindTrackConstraints.
            if ((dirtyFlags & 0x1f1L) != 0) {
                ObservableField<ConstraintRules> TrackMConstraintRules = null;
                if (track != null) {
                    TrackMConstraintRules = track.rules;
                }
                updateRegistration(5, TrackMConstraintRules);
                if (TrackMConstraintRules != null) {
                    trackMConstraintRules = TrackMConstraintRules.get();
                }
            }
        }
        // The mask lies inside 0x1ff, and a null observable reads as false.
        if ((dirtyFlags & 0x1f1L) != 0) {
            if (isPurchasedObservable != null) {
                isPurchasedObservableBooleanTrue = isPurchasedObservable.get();
            }
        }
        // Example: a progress notification sets only 0x8, which overlaps 0x1ca and 0x14a, so the
        // state is re-read. If the state is not READY, 0x8000 leads here to read the new value,
        // say 40, which becomes the bar's progress. For a READY track this read and its
        // registration are skipped.
        if ((dirtyFlags & 0x8000L) != 0) {
            ObservableInt TrackObservableProgress = null;
            if (track != null) {
                TrackObservableProgress = track.progress;
            }
            updateRegistration(3, TrackObservableProgress);
            if (TrackObservableProgress != null) {
                trackProgress = TrackObservableProgress.get();
            }
        }
        if ((dirtyFlags & 0x14aL) != 0) {
            // a ready track shows a full progress bar
            trackProgressProgress = trackDownloadStateReadyBooleanTrue ? 100 : trackProgress;
        }

        // Each view is written only when its inputs changed, so views untouched by the current
        // bits keep their previous values.
        if ((dirtyFlags & 0x14aL) != 0) {
            this.bgProgress.setProgress(trackProgressProgress);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            this.bgProgress.setVisibility(bgProgressVisibility);
        }
        if ((dirtyFlags & 0x144L) != 0) {
                // The playback state handed to EqualizerHelper is null when the track or its field
                // is null.
                EqualizerHelper.bindPlayerState(this.buttonPlayPause, trackPlaybackState);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.explicitMark.setVisibility(explicitMarkVisibility);
            TextViewBindingAdapter.setText(this.textArtistName, trackArtistName);
            TextViewBindingAdapter.setText(this.textTrackName, trackName);
            this.trackForeignAgent.setVisibility(trackForeignAgentVisibility);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {
                // 0x1c2 stands for a full refresh or a change of helper, track or download state,
                // so a progress tick alone leaves the state button as it is.
                EqualizerHelper.bindDownloadState(this.stateButton, trackDownloadState, track, trackConstraintHelper, 4);
        }
        if ((dirtyFlags & 0x1f1L) != 0) {
                // These constraints act on the same track-name view that the 0x140 block writes.
                // The 0x1f1 mask re-runs this call after any change of rules, purchase, network,
                // helper or track.
                EqualizerHelper.bindTrackConstraints(this.textTrackName, trackMConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchasedObservableBooleanTrue);
        }
    }
}
