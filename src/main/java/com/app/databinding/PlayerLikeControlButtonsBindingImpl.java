/*
 * Tints two image buttons in a LinearLayout row from a track's pausedState and pendingState
 * booleans, and drives a third, download, through EqualizerHelper.setDownloadingProgress from an
 * observable download state. Setters and observable callbacks record which inputs changed as bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs changed. The observables are registered under local
 * slots 0 to 2, so onFieldChange can send each notification back to its own bit.
 */
package com.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.p74.player.R;

import constraints.TrackConstraintHelper;

import adapters.EqualizerHelper;

public class PlayerLikeControlButtonsBindingImpl extends PlayerLikeControlButtonsBinding  {

    /**
     * Both tables are null because views are found only through their binding tags, with no
     * included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PlayerLikeControlButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: the root LinearLayout at 0 and the dontSuggest, download
        // and favorite image views at 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PlayerLikeControlButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves the observable slots 0, 1 and 2 that updateRegistration and onFieldChange
        // use below.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // The tags served only to let mapBindings find the views, so they are cleared once the
        // references are held.
        this.dontSuggest.setTag(null);
        this.download.setTag(null);
        this.favorite.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first bind to set all three views before any variable is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, which every mask in executeBindings contains (0x29, 0x2a, 0x3c,
                // 0x3f), so the next pass refreshes all three views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set by another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 10, 9 and 1 are the ones each setter passes to notifyPropertyChanged; any other id
        // leaves the binding unchanged and returns false.
        boolean variableSet = true;
        if (10 == variableId) {
            setTrackIncluded((com.app.Track) variable);
        }
        else if (9 == variableId) {
            setTrackConstraintHelper((TrackConstraintHelper) variable);
        }
        else if (1 == variableId) {
            setDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrackIncluded(@Nullable com.app.Track TrackIncluded) {
        // No listener is added here; the track's two booleans are registered in executeBindings
        // once the new track is read.
        this.mTrackIncluded = TrackIncluded;
        synchronized(this) {
            // Bit 0x8 lies in masks 0x29, 0x2a and 0x3c, so a new track recomputes both tints and
            // the download view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
        this.mTrackConstraintHelper = TrackConstraintHelper;
        synchronized(this) {
            // Bit 0x10 appears only in mask 0x3c, so a new helper redraws the download view and
            // leaves both tints as they are.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setDownloadStateObservableField(@Nullable androidx.databinding.ObservableField<com.app.Track.DownloadState> DownloadStateObservableField) {
        // Moves the slot 2 listener from the previous field to this one, so a later set() on it
        // reaches onFieldChange with id 2.
        updateRegistration(2, DownloadStateObservableField);
        this.mDownloadStateObservableField = DownloadStateObservableField;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result reports that the observable change needs a rebind; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTrackIncludedObservableDontSuggestBool((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTrackIncludedObservableFavoriteBool((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onChangeTrackIncludedObservableDontSuggestBool(androidx.databinding.ObservableBoolean TrackIncludedObservableDontSuggest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies only in mask 0x29, so a pausedState change recomputes only the
                    // dontSuggest tint.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackIncludedObservableFavoriteBool(androidx.databinding.ObservableBoolean TrackIncludedObservableFavorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 lies only in mask 0x2a, so a pendingState change recomputes only the
                    // favorite tint.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadStateObservableField(androidx.databinding.ObservableField<com.app.Track.DownloadState> DownloadStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Same bit as the setter, so replacing the field and changing its value both
                    // redraw the download view.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives mid-bind
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.Track trackIncluded = mTrackIncluded;
        TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
        androidx.databinding.ObservableBoolean trackIncludedObservableDontSuggest = null;
        androidx.databinding.ObservableField<com.app.Track.DownloadState> downloadStateObservableField = mDownloadStateObservableField;
        androidx.databinding.ObservableBoolean trackIncludedObservableFavorite = null;
        boolean trackIncludedObservableDontSuggestBool = false;
        com.app.Track.DownloadState downloadStateObservableFieldGet = null;
        int trackIncludedObservableDontSuggestBoolColorIdSecondaryTrackIncludedObservableDontSuggestBoolColorColorInactivePlayerButton = 0;
        boolean trackIncludedObservableFavoriteBool = false;
        int trackIncludedObservableFavoriteBoolColorColorSecondaryIdColorInactivePlayerButton = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


                // Example: pausedState flips, so dirtyFlags is 0x1; 0x1 & 0x29 is nonzero and this
                // block runs, while 0x1 & 0x2a is zero, so the favorite tint is not recomputed.
                if ((dirtyFlags & 0x29L) != 0) {
                    if (trackIncluded != null) {
                        trackIncludedObservableDontSuggest = trackIncluded.pausedState;
                    }
                    // With a null track, null is registered in slot 0, which drops the listener on
                    // the previous track's boolean.
                    updateRegistration(0, trackIncludedObservableDontSuggest);

                    // A missing observable counts as false, which selects the inactive color.
                    trackIncludedObservableDontSuggestBool = trackIncludedObservableDontSuggest != null ? trackIncludedObservableDontSuggest.get() : false;
                if((dirtyFlags & 0x29L) != 0) {
                    if(trackIncludedObservableDontSuggestBool) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // True picks R.color.secondary and false picks R.color.inactive_player_button,
                    // each resolved through the dontSuggest view.
                    trackIncludedObservableDontSuggestBoolColorIdSecondaryTrackIncludedObservableDontSuggestBoolColorColorInactivePlayerButton = ((trackIncludedObservableDontSuggestBool) ? (getColorFromResource(dontSuggest, R.color.secondary)) : (getColorFromResource(dontSuggest, R.color.inactive_player_button)));
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (trackIncluded != null) {
                        // The favorite tint follows the track's pendingState, registered in slot
                        // 1.
                        trackIncludedObservableFavorite = trackIncluded.pendingState;
                    }
                    updateRegistration(1, trackIncludedObservableFavorite);

                    trackIncludedObservableFavoriteBool = trackIncludedObservableFavorite != null ? trackIncludedObservableFavorite.get() : false;
                    if((dirtyFlags & 0x2aL) != 0)
                {
                    if(trackIncludedObservableFavoriteBool) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    if (trackIncludedObservableFavoriteBool) {
                        trackIncludedObservableFavoriteBoolColorColorSecondaryIdColorInactivePlayerButton = getColorFromResource(favorite, R.color.secondary);
                    }
                    else {
                        trackIncludedObservableFavoriteBoolColorColorSecondaryIdColorInactivePlayerButton = getColorFromResource(favorite, R.color.inactive_player_button);
                    }
                }

        }
        // The state is read when flag 2, 3, 4 or 5 is set, and a null field yields a null state.
        if ((dirtyFlags & 0x3cL) != 0) {

                    downloadStateObservableFieldGet = downloadStateObservableField != null ? downloadStateObservableField.get() : null;
        }
        // Each view is written only when its own mask matches, so a change to the helper alone
        // (0x10) leaves both tints untouched.
        if ((dirtyFlags & 0x29L) != 0) {

                EqualizerHelper.setTint(this.dontSuggest, trackIncludedObservableDontSuggestBoolColorIdSecondaryTrackIncludedObservableDontSuggestBoolColorColorInactivePlayerButton);
        }
        if ((dirtyFlags & 0x3cL) != 0) {

                // Passes the state, the current track, the helper and the constant 4 to
                // EqualizerHelper.
                EqualizerHelper.setDownloadingProgress(this.download, downloadStateObservableFieldGet, trackIncluded, trackConstraintHelper, 4);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                EqualizerHelper.setTint(this.favorite, trackIncludedObservableFavoriteBoolColorColorSecondaryIdColorInactivePlayerButton);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trackIncluded.pausedState
        flag 1 (0x2L): trackIncluded.pendingState
        flag 2 (0x4L): downloadStateObservableField
        flag 3 (0x8L): trackIncluded
        flag 4 (0x10L): trackConstraintHelper
        flag 5 (0x20L): null
        flag 6 (0x40L): trackIncluded.pendingState false
        flag 7 (0x80L): trackIncluded.pendingState true
        flag 8 (0x100L): trackIncluded.pausedState false
        flag 9 (0x200L): trackIncluded.pausedState true
    flag mapping end*/
}
