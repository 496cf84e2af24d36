/*
 * Drives the track menu's download row: a download-or-delete item whose icon follows the track's
 * download state and constraint rules, and a progress bar that is visible only while the track is
 * queued. setTrack and two observable callbacks OR bits into mDirtyFlags (0x1 download state, 0x2
 * progress, 0x4 track, 0x8 full refresh) and request a rebind. executeBindings takes and clears
 * these bits, recomputes the affected values, moves listeners to the current track's fields and
 * writes the two views. The other menu items are only looked up and exposed, with no values bound
 * to them.
 */
package com.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.p74.player.R;

import menu.MenuBindingHelper;

public class MenuTrackBindingImpl extends MenuTrackBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten items with ids but no expressions are stored at indexes 3 to 12; the root, the download
     * item and the progress bar occupy 0, 1 and 2 as tagged bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.itemRingtone, 3);
        sViewsWithIds.put(R.id.itemAllTracks, 4);
        sViewsWithIds.put(R.id.itemInfo, 5);
        sViewsWithIds.put(R.id.itemShare, 6);
        sViewsWithIds.put(R.id.itemDontSuggest, 7);
        sViewsWithIds.put(R.id.itemEqualizer, 8);
        sViewsWithIds.put(R.id.itemTimer, 9);
        sViewsWithIds.put(R.id.itemAdd, 10);
        sViewsWithIds.put(R.id.itemLike, 11);
        sViewsWithIds.put(R.id.itemDislike, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The ProgressBar at index 2 has no field in the base class, so it is held here.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView2;

    // Bit set of the variables, observables and derived values that need rebinding
    private long mDirtyFlags = -1L;

    public MenuTrackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots in all: indexes 0 to 2 are tagged bound views, and 3 to 12 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MenuTrackBindingImpl (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the download-state field and 1 for the progress int.
        super(bindingComponent, root, 2
            , (com.app.ui.custom.IconTextMenuItem) bindings[10]
            , (com.app.ui.custom.IconTextMenuItem) bindings[4]
            , (com.app.ui.custom.IconTextMenuItem) bindings[12]
            , (com.app.ui.custom.IconTextMenuItem) bindings[7]
            , (com.app.ui.custom.IconTextMenuItem) bindings[1]
            , (com.app.ui.custom.IconTextMenuItem) bindings[8]
            , (com.app.ui.custom.IconTextMenuItem) bindings[5]
            , (com.app.ui.custom.IconTextMenuItem) bindings[11]
            , (com.app.ui.custom.IconTextMenuItemWithProgress) bindings[3]
            , (com.app.ui.custom.IconTextMenuItem) bindings[6]
            , (com.app.ui.custom.IconTextMenuItem) bindings[9]
            );
        this.itemDownloadOrDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks, 0xd and 0xe, so a full refresh rewrites the icon, the
                // visibility and the progress.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the track variable (id 8) belongs to this layout; any other id returns false.
        if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        // Bit 0x4 is in both masks, so a new track re-reads its download state, rules and progress
        // and re-registers both listeners.
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slots match the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeTrackDownloadStateObservableField((ObservableField<Track.DownloadState>) object, fieldId);
            case 1 :
                return onChangeTrackObservableProgressInt((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrackDownloadStateObservableField(ObservableField<Track.DownloadState> TrackDownloadStateObservableField, int fieldId) {
        // Only whole-object notifications (fieldId 0) mark the bit; any other id returns false,
        // and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackObservableProgressInt(ObservableInt TrackObservableProgressInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Track track = mTrack;
        int mboundView2Visibility = 0;
        int trackProgress = 0;
        int itemDownloadOrDeleteIcon = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            ObservableInt TrackObservableProgress = null;
            // 0xd stands for a full refresh or a change of track or download state, so a progress
            // tick alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                ConstraintRules trackMConstraintRules = null;
                ObservableField<Track.DownloadState> TrackDownloadState = null;
                if (track != null) {
                    // The rules come from a getter and are not registered, so a change in the
                    // rules alone does not rebind this menu; they are refreshed only when the
                    // track or its download state changes.
                    trackMConstraintRules = track.getConstraintRules();
                    TrackDownloadState = track.downloadStateField;
                }
                updateRegistration(0, TrackDownloadState);
                Track.DownloadState trackDownloadState = null;
                if (TrackDownloadState != null) {
                    trackDownloadState = TrackDownloadState.get();
                }
                // MenuBindingHelper turns the state and rules into an icon resource id for
                // setIconRes; either input is null when the track or its field is null.
                itemDownloadOrDeleteIcon = MenuBindingHelper.getDownloadIcon(trackDownloadState, trackMConstraintRules);
                // Example: QUEUED_FOR_DOWNLOAD makes the bar VISIBLE, while a null or any other
                // state makes it GONE.
                boolean trackDownloadStateQUEUEDFORDOWNLOADBooleanTrue = trackDownloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
                dirtyFlags |= trackDownloadStateQUEUEDFORDOWNLOADBooleanTrue ? 0x20L : 0x10L;
                // the progress bar is only shown while the track waits for download
                mboundView2Visibility = trackDownloadStateQUEUEDFORDOWNLOADBooleanTrue ? View.VISIBLE : View.GONE;
            }
            // 0xe stands for a full refresh or a change of track or progress; slot 1 follows the
            // current track's progress field, and the value stays 0 when that field is null.
            if ((dirtyFlags & 0xeL) != 0) {
                if (track != null) {
                    TrackObservableProgress = track.progress;
                }
                updateRegistration(1, TrackObservableProgress);
                if (TrackObservableProgress != null) {
                    trackProgress = TrackObservableProgress.get();
                }
            }
        }

        // Example: a download-state change sets only 0x1, so the icon and visibility are rewritten
        // while the bar keeps its last progress. A progress change sets 0x2, so only setProgress
        // below runs.
        if ((dirtyFlags & 0xdL) != 0) {
            this.itemDownloadOrDelete.setIconRes(itemDownloadOrDeleteIcon);
            this.mboundView2.setVisibility(mboundView2Visibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView2.setProgress(trackProgress);
        }
    }
}
