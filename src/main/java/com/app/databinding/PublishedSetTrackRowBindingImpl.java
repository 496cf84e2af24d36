/*
 * Binds one track row by filling the title, author, two indicator icons, a state button and
 * constraint styling from a Track and its helper, purchase flag and network inputs. Setters and
 * observable callbacks OR bits into mDirtyFlags under the object lock and then request a rebind.
 * executeBindings takes and clears those bits, then refreshes only the views whose inputs changed.
 * Four observables are watched through local field slots 0 to 3, and the track's download-state
 * and rules fields are registered again whenever the track changes. A click on the state button
 * reaches the handler with a flag saying whether a position is set.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

import g0.KeyboardUtils;

import constraints.TrackConstraintHelper;

import l6.BindingCallback;

import adapters.EqualizerHelper;

/**
 * Acts as the BindingCallback.Listener given to the state button's callback, and answers through
 * _internalCallbackOnClick.
 */
public class PublishedSetTrackRowBindingImpl extends PublishedSetTrackRowBinding implements BindingCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have only an id and no binding expression are put by mapBindings into slots 7
        // to 11 of the 12-slot array, and these pairs decide which constructor argument each one
        // becomes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remove_from_playlist_btn, 7);
        sViewsWithIds.put(R.id.track_title, 8);
        sViewsWithIds.put(R.id.state_wrapper, 9);
        sViewsWithIds.put(R.id.track_popup_anchor, 10);
        sViewsWithIds.put(R.id.track_dot_menu, 11);
    }
    /**
     * Change bits are 0x1 purchased flag, 0x2 download state, 0x4 network state, 0x8 track rules,
     * 0x10 track, 0x20 constraint helper, 0x40 position, 0x80 handler and 0x200 full rebind; the
     * -1 start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * Built once per binding, and attached to stateButton only when the full-rebind bit 0x200 is
     * set.
     */
    private final View.OnClickListener mCallback2;

    public PublishedSetTrackRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds all 12 views in one pass over root, with no included layouts because sIncludes is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PublishedSetTrackRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageButton) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.Button) bindings[3]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (com.app.ui.custom.WidthWrappedText) bindings[4]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[0]
                );
        // Clears the tags that the seven expression-bound views in slots 0 to 6 carried so they
        // could be found, and setRootTag then links root back to this binding.
        this.explicitMark.setTag(null);
        this.stateButton.setTag(null);
        this.titlePanel.setTag(null);
        this.trackForeignAgent.setTag(null);
        this.trackRowAuthor.setTag(null);
        this.trackRowTitle.setTag(null);
        this.wrap.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new BindingCallback(this, 1);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so pending bits collapse to 0x200, which every mask in
        // executeBindings includes.
        synchronized(this) {
                mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is due, and executeBindings resets the field to 0.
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
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged, and an
        // unknown id returns false without changing anything.
        if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else if (9 == variableId) {
            setTrackConstraintHelper((TrackConstraintHelper) variable);
        }
        else if (4 == variableId) {
            setIsPurchasedObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (6 == variableId) {
            setNetworkStateObservable((com.app.tools.network_state.NetworkStateObservable) variable);
        }
        else if (7 == variableId) {
            setPosition((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setHandler((handlers.TrackActionHandler) variable);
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
    public void setHighlightBitrate(boolean HighlightBitrate) {
        // Only stores the value: no dirty bit or rebind request follows, and executeBindings never
        // reads mHighlightBitrate.
        this.mHighlightBitrate = HighlightBitrate;
    }
    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            // Bit 0x10 is in the masks 0x210, 0x232 and 0x23d, so a new track refreshes texts,
            // indicators, download state and constraints.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
        this.mTrackConstraintHelper = TrackConstraintHelper;
        synchronized(this) {
            // Bit 0x20 reaches only the 0x232 and 0x23d blocks, which are download state and
            // constraint binding, and not the texts.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsPurchasedObservable(@Nullable androidx.databinding.ObservableBoolean IsPurchasedObservable) {
        // Local slot 0 now watches this ObservableBoolean, so its later changes arrive in
        // onFieldChange case 0 and set 0x1 again.
        updateRegistration(0, IsPurchasedObservable);
        this.mIsPurchasedObservable = IsPurchasedObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setNetworkStateObservable(@Nullable com.app.tools.network_state.NetworkStateObservable NetworkStateObservable) {
        // Local slot 2, whose bit 0x4 affects only the constraint block under mask 0x23d.
        updateRegistration(2, NetworkStateObservable);
        this.mNetworkStateObservable = NetworkStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.String Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x40 is in no mask of executeBindings, because the position is read only when
            // the button is clicked.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable handlers.TrackActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Like the position, the handler is read only at click time, so bit 0x80 refreshes no
            // view.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and returning true tells the
        // framework that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIsPurchasedObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTrackDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) object, fieldId);
            case 2 :
                return onChangeNetworkStateObservable((com.app.tools.network_state.NetworkStateObservable) object, fieldId);
            case 3 :
                return onChangeTrackMConstraintRules((androidx.databinding.ObservableField<com.app.constraints.ConstraintRules>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrackMConstraintRules(androidx.databinding.ObservableField<com.app.constraints.ConstraintRules> TrackMConstraintRules, int fieldId) {
        // Only fieldId 0 marks the rules dirty with 0x8, and a change reported under any other id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPurchasedObservable(androidx.databinding.ObservableBoolean IsPurchasedObservable, int fieldId) {
        // Same rule as for the rules field, using bit 0x1.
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
    private boolean onChangeNetworkStateObservable(com.app.tools.network_state.NetworkStateObservable NetworkStateObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a change that arrives during binding sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.Track track = mTrack;
        java.lang.String trackName = null;
        com.app.api.Artist trackArtist = null;
        java.lang.String authorLocal = null;
        java.lang.String titleLocal = null;
        int trackForeignAgentVO = 0;
        int explicitMarkVO = 0;
        boolean trackNameIsNull = false;
        boolean indicatorLocalIndicator = false;
        com.app.Track.DownloadState trackDownloadState = null;
        TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
        boolean indicatorLocal = false;
        boolean isPurchased = false;
        com.app.constraints.ConstraintRules trackMConstraintRules = null;
        androidx.databinding.ObservableBoolean isPurchasedObservable = mIsPurchasedObservable;
        com.app.tools.network_state.NetworkStateObservable networkStateObservable = mNetworkStateObservable;
        androidx.databinding.ObservableField<com.app.Track.DownloadState> trackDownloadStateObservableField = null;
        androidx.databinding.ObservableField<com.app.constraints.ConstraintRules> trackMConstraintRulesAName = null;

        // Runs for a new track or a full rebind; a null track leaves the name and artist null and
        // both flags false, so both icons become GONE and the title is built from "".
        if ((dirtyFlags & 0x210L) != 0) {



                if (track != null) {
                    // read track.name
                    trackName = track.getName();
                    // read track.hasStatuses()
                    indicatorLocal = track.hasStatuses();
                    // read track.artist
                    trackArtist = track.getArtist();
                    // read track.isFavorite()
                    indicatorLocalIndicator = track.isFavorite();
                }
            // Branch bits from 0x400 to 0x8000 record which side of each condition applied, for
            // example hasStatuses true adds 0x2000 and false adds 0x1000, and they live only in
            // the local copy.
            if((dirtyFlags & 0x210L) != 0) {
                if(indicatorLocal) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Just below, isFavorite becomes trackForeignAgent's visibility, VISIBLE when true and
            // GONE otherwise, in the same way that hasStatuses sets explicitMark.
            if((dirtyFlags & 0x210L) != 0) {
                if(indicatorLocalIndicator) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read track.name == null
                trackNameIsNull = trackName == null;
                // read track.hasStatuses() ? View.VISIBLE : View.GONE
                explicitMarkVO = ((indicatorLocal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read track.isFavorite() ? View.VISIBLE : View.GONE
                trackForeignAgentVO = ((indicatorLocalIndicator) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x210L) != 0) {
                if(trackNameIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read track.artist.getName()
                if (trackArtist != null) {
                    authorLocal = trackArtist.getName();
                }
                // formatName is called even when the artist or its name is null, so a track
                // without an artist passes it null.
                authorLocal = KeyboardUtils.formatName(authorLocal);
        }
        // Runs for a new track, a new helper, a download-state change or a full rebind.
        if ((dirtyFlags & 0x232L) != 0) {


                if (track != null) {
                    // read track.downloadStateField
                    trackDownloadStateObservableField = track.downloadStateField;
                }
                // Points local slot 1 at the current track's downloadStateField so its later
                // changes raise bit 0x2, and registers null when there is no track.
                updateRegistration(1, trackDownloadStateObservableField);


                if (trackDownloadStateObservableField != null) {
                    // read track.downloadStateField.get()
                    trackDownloadState = trackDownloadStateObservableField.get();
                }
        }
        // Also covers purchase (0x1) and network (0x4) changes, because the constraint binding
        // below uses them.
        if ((dirtyFlags & 0x23dL) != 0) {



                if (track != null) {
                    // read track.rules
                    trackMConstraintRulesAName = track.rules;
                }
                // Points local slot 3 at the current track's rules field so its changes raise bit
                // 0x8, and registers null when there is no track.
                updateRegistration(3, trackMConstraintRulesAName);


                if (trackMConstraintRulesAName != null) {
                    // read track.rules.get()
                    trackMConstraintRules = trackMConstraintRulesAName.get();
                }
        }

        // A null observable leaves isPurchased false.
        if ((dirtyFlags & 0x23dL) != 0) {
                if (isPurchasedObservable != null) {
                    // read isPurchasedObservable.get()
                    isPurchased = isPurchasedObservable.get();
                }
        }
        // A null name becomes "" before formatTitle, so this call never passes it null.
        if ((dirtyFlags & 0x210L) != 0) {
                // read track.name == null ? "" : track.name
                titleLocal = KeyboardUtils.formatTitle(((trackNameIsNull) ? ("") : (trackName)));
        }
        if ((dirtyFlags & 0x210L) != 0) {
            this.explicitMark.setVisibility(explicitMarkVO);
            this.trackForeignAgent.setVisibility(trackForeignAgentVO);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackRowAuthor, authorLocal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackRowTitle, titleLocal);
        }
        // The listener object never changes, so it is set only after construction or
        // invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
            this.stateButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x232L) != 0) {
            // The state passed in is the value read from the field above, or null when there is no
            // track.
            EqualizerHelper.bindDownloadState(this.stateButton, trackDownloadState, track, trackConstraintHelper, 8);
        }
        if ((dirtyFlags & 0x23dL) != 0) {
            // The same rules, track, helper, network and purchase values are applied to the title
            // panel and to both text views.
            EqualizerHelper.bindTrackConstraints(this.titlePanel, trackMConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchased);
            EqualizerHelper.bindTrackConstraints(this.trackRowAuthor, trackMConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchased);
            EqualizerHelper.bindTrackConstraints(this.trackRowTitle, trackMConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchased);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        handlers.TrackActionHandler handler = mHandler;
        // position
        java.lang.String position = mPosition;
        // track
        com.app.Track track = mTrack;



        // With no handler the click does nothing.
        if ((handler != null)) {


            // The second argument is true only when a position is set, so position "3" gives
            // handleTrackAction(track, true) and null gives false; the track may be null.
            if ((position == null)) {

            handler.handleTrackAction(track, false);
            }
            else {

            handler.handleTrackAction(track, true);
            }
        }
    }
}
