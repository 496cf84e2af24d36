/*
 * Binds one top-row track item: a progress bar, an equalizer image and a frame layout are driven
 * by the bound track's observable download state, playback state and progress, and the remaining
 * values are forwarded into an included track-row binding. Each setter or observable callback ORs
 * a bit into mDirtyFlags and requests a rebind. executeBindings later takes those bits under the
 * object lock, reads only the inputs whose bits are set, and writes only the affected views.
 * Listeners on the track's observable fields are re-registered during each binding pass, so
 * swapping the track moves the listeners to the new track's fields.
 */
package com.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapters.EqualizerHelper;

import handlers.TrackActionHandler;

import constraints.TrackConstraintHelper;

public class PublishedSetTrackTopRowBindingImpl extends PublishedSetTrackTopRowBinding  {

    /**
     * Describes where the included layout sits inside this layout; the capacity of 5 matches the
     * five binding slots filled by mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root RelativeLayout) hosts the included published_set_track_row layout,
        // whose binding is stored in slot 4 and later cast to PublishedSetTrackRowBinding in the
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"published_set_track_row"},
            new int[] {4},
            new int[] {com.p74.player.R.layout.published_set_track_row});
        // Null means no views beyond the tagged bound ones need lookup by id.
        sViewsWithIds = null;
    }
    /**
     * Bound view with no public field; its visibility follows the READY download state.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public PublishedSetTrackTopRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-element array by slot: 0 root, 1 frame, 2 progress bar, 3
        // equalizer, 4 included row binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PublishedSetTrackTopRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.app.databinding.PublishedSetTrackRowBinding) bindings[4]
            );
        // These setTag(null) calls clear the tags that mapBindings used to locate each view.
        this.bgProgress.setTag(null);
        this.equalizer.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlSolnotoNewsRow.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.trackRow);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit, and replaces them with just
        // the 0x800 bit, which every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x800 alone already selects every branch in
                // executeBindings.
                mDirtyFlags = 0x800L;
        }
        // The child is invalidated too, so its own views are fully rebound on the next pass.
        trackRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row also counts, since executeBindings runs it.
        if (trackRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // variable ids as assigned by the data binding compiler
        if (6 == variableId) {
            setNetworkStateObservable((com.app.tools.network_state.NetworkStateObservable) variable);
        }
        else if (7 == variableId) {
            setPosition((java.lang.String) variable);
        }
        else if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else if (5 == variableId) {
            setNeedProgress((java.lang.Boolean) variable);
        }
        else if (9 == variableId) {
            setTrackConstraintHelper((TrackConstraintHelper) variable);
        }
        else if (2 == variableId) {
            setHandler((TrackActionHandler) variable);
        }
        else if (3 == variableId) {
            setHighlightBitrate((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNetworkStateObservable(@Nullable com.app.tools.network_state.NetworkStateObservable NetworkStateObservable) {
        // Local field 0 takes over listening to the new observable and drops the listener on any
        // earlier one; its changes arrive in onFieldChange case 0.
        updateRegistration(0, NetworkStateObservable);
        this.mNetworkStateObservable = NetworkStateObservable;
        synchronized(this) {
            // Bit 0x1 is tested only by mask 0x801, so this value is only forwarded to the
            // included row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.String Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            // Bit 0x40 appears in masks 0x842, 0x848, 0x850 and 0x840, so a new track recomputes
            // download visibility, the equalizer state and progress, and is passed to the included
            // row.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setNeedProgress(boolean NeedProgress) {
        this.mNeedProgress = NeedProgress;
    }
    @Override
    public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
        this.mTrackConstraintHelper = TrackConstraintHelper;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable TrackActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setHighlightBitrate(boolean HighlightBitrate) {
        this.mHighlightBitrate = HighlightBitrate;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        trackRow.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration; each case sets that slot's dirty bit
     * when the whole object changed (fieldId 0). Any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNetworkStateObservable((com.app.tools.network_state.NetworkStateObservable) object, fieldId);
            case 1 :
                return onChangeTrackDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) object, fieldId);
            case 2 :
                return onChangeTrackRow((com.app.databinding.PublishedSetTrackRowBinding) object, fieldId);
            case 3 :
                return onChangeTrackPlayerStateObservableField((androidx.databinding.ObservableField<com.app.Track.PlaybackState>) object, fieldId);
            case 4 :
                return onChangeTrackObservableProgressInt((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    // field id 0 means that all properties changed
    private boolean onChangeNetworkStateObservable(com.app.tools.network_state.NetworkStateObservable NetworkStateObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackDownloadStateObservableField(androidx.databinding.ObservableField<com.app.Track.DownloadState> TrackDownloadStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackRow(com.app.databinding.PublishedSetTrackRowBinding TrackRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackPlayerStateObservableField(androidx.databinding.ObservableField<com.app.Track.PlaybackState> TrackPlayerStateObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackObservableProgressInt(androidx.databinding.ObservableInt TrackObservableProgressInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Order matters: flags are read and cleared under the lock before any view is touched. A
     * change that arrives mid-pass sets fresh bits and schedules another pass instead of being
     * lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.tools.network_state.NetworkStateObservable networkStateObservable = mNetworkStateObservable;
        java.lang.String position = mPosition;
        int trackDownloadStateInt = 0;
        boolean trackDownloadStateBoolean = false;
        int bgProgressVISIBLEBgProgressGoneViewGONE = 0;
        boolean trackDownloadStateBoolean0 = false;
        com.app.Track trackPlayerStateTrack = mTrack;
        TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
        com.app.Track.DownloadState trackDownloadStateTrackDownloadState = null;
        androidx.databinding.ObservableField<com.app.Track.DownloadState> trackDownloadStateObservableField = null;
        androidx.databinding.ObservableField<com.app.Track.PlaybackState> trackPlayerStateObservableField = null;
        TrackActionHandler handler = mHandler;
        com.app.Track.PlaybackState trackPlayerStatePlaybackState = null;
        int trackObservableProgressInt = 0;
        boolean highlightBitrate = mHighlightBitrate;
        androidx.databinding.ObservableInt trackObservableProgressInt0 = null;

        // 0x85a is the union of the invalidate-all bit, the track bit and the three
        // observable-field bits; if none is set, no track data is read.
        if ((dirtyFlags & 0x85aL) != 0) {


                if ((dirtyFlags & 0x842L) != 0) {

                        // With a null track every read below stays null or 0. A null download
                        // state matches neither READY nor QUEUED_FOR_DOWNLOAD, so both views get
                        // GONE, and progress becomes 0.
                        if (trackPlayerStateTrack != null) {
                            // read track.downloadStateField
                            trackDownloadStateObservableField = trackPlayerStateTrack.downloadStateField;
                        }
                    // Passing null here drops the listener held in slot 1, so an earlier track's
                    // download field stops triggering rebinds.
                    updateRegistration(1, trackDownloadStateObservableField);


                        if (trackDownloadStateObservableField != null) {
                            // read track.downloadStateField.get()
                            trackDownloadStateTrackDownloadState = trackDownloadStateObservableField.get();
                        }


                        // read track.downloadStateField.get() == com.app.Track.DownloadState.READY
                        trackDownloadStateBoolean = (trackDownloadStateTrackDownloadState) == (com.app.Track.DownloadState.READY);
                        // read track.downloadStateField.get() == com.app.Track.DownloadState.QUEUED_FOR_DOWNLOAD
                        trackDownloadStateBoolean0 = (trackDownloadStateTrackDownloadState) == (com.app.Track.DownloadState.QUEUED_FOR_DOWNLOAD);
                    // The 0x1000 to 0x8000 bits set here change only the local copy of the flags.
                    if((dirtyFlags & 0x842L) != 0) {
                        if(trackDownloadStateBoolean) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if((dirtyFlags & 0x842L) != 0) {
                        if(trackDownloadStateBoolean0) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // read track.downloadStateField.get() == com.app.Track.DownloadState.READY ? View.VISIBLE : View.GONE
                        trackDownloadStateInt = ((trackDownloadStateBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                        // read track.downloadStateField.get() == com.app.Track.DownloadState.QUEUED_FOR_DOWNLOAD ? View.VISIBLE : View.GONE
                        bgProgressVISIBLEBgProgressGoneViewGONE = ((trackDownloadStateBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));



                }
                if ((dirtyFlags & 0x848L) != 0) {

                        if (trackPlayerStateTrack != null) {
                            // read track.playbackStateField
                            trackPlayerStateObservableField = trackPlayerStateTrack.playbackStateField;
                        }
                    // Slot 3 follows the playback field; its changes set bit 0x8, which selects
                    // the equalizer update below.
                    updateRegistration(3, trackPlayerStateObservableField);


                        if (trackPlayerStateObservableField != null) {
                            // read track.playbackStateField.get()
                            trackPlayerStatePlaybackState = trackPlayerStateObservableField.get();
                        }


                }
                if ((dirtyFlags & 0x850L) != 0) {


                        if (trackPlayerStateTrack != null) {
                            // read track.progress
                            trackObservableProgressInt0 = trackPlayerStateTrack.progress;
                        }
                    // Slot 4 follows the progress int; a change sets 0x10, which mask 0x850 turns
                    // into a new setProgress call.
                    updateRegistration(4, trackObservableProgressInt0);


                        if (trackObservableProgressInt0 != null) {
                            // read track.progress.get()
                            trackObservableProgressInt = trackObservableProgressInt0.get();
                        }


                }
        }
        if ((dirtyFlags & 0x850L) != 0) {

            this.bgProgress.setProgress(trackObservableProgressInt);
        }
        if ((dirtyFlags & 0x842L) != 0) {

            this.bgProgress.setVisibility(bgProgressVISIBLEBgProgressGoneViewGONE);
            this.mboundView1.setVisibility(trackDownloadStateInt);
        }
        if ((dirtyFlags & 0x848L) != 0) {

            // The equalizer view is updated through EqualizerHelper, which also receives a null
            // state when no track or playback field is present.
            EqualizerHelper.bindPlayerState(this.equalizer, trackPlayerStatePlaybackState);
        }
        // Each forward to the included row is guarded by its own bit plus 0x800. For example,
        // setHandler alone (0x200) passes 0xa00 but not 0xc00, so only the handler is re-sent.
        if ((dirtyFlags & 0xa00L) != 0) {

            this.trackRow.setHandler(handler);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

            this.trackRow.setHighlightBitrate(highlightBitrate);
        }
        if ((dirtyFlags & 0x820L) != 0) {

            this.trackRow.setPosition(position);
        }
        if ((dirtyFlags & 0x840L) != 0) {

            this.trackRow.setTrack(trackPlayerStateTrack);
        }
        if ((dirtyFlags & 0x900L) != 0) {

            this.trackRow.setTrackConstraintHelper(trackConstraintHelper);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            this.trackRow.setNetworkStateObservable(networkStateObservable);
        }
        // Runs the included row's pending bindings in this same pass, so its views reflect the
        // values just forwarded.
        executeBindingsOn(trackRow);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
