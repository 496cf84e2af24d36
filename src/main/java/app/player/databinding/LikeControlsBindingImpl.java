/*
 * Drives the repeat, shuffle and like buttons from a track. Repeat and shuffle are tinted from the
 * track's observable flags, and the like button is rebound from the download state, the track and
 * the playback helper. Setters and observable callbacks set dirty bits and request a rebind.
 * executeBindings then re-subscribes to the current track's flag observables and touches only the
 * buttons whose inputs changed.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.p74.player.R;

import app.download.ui.DownloadIconBinder;
import net.solnoto.core.model.Track;
import constraints.TrackConstraintHelper;

public class LikeControlsBindingImpl extends LikeControlsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Dirty bits: 0x1 repeat flag, 0x2 shuffle flag, 0x4 like observable, 0x8 track, 0x10 playback
     * helper, 0x20 full rebind.
     */
    private long mDirtyFlags = -1L;

    public LikeControlsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three buttons at 1 to 3. No include or id tables are
        // used.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LikeControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 repeat flag, 1 shuffle flag, 2 like observable. The root
        // layout is kept in a private field here.
        super(bindingComponent, root, 3
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.repeatButton.setTag(null);
        this.likeButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit. Every button mask in executeBindings contains that
            // bit, so every button is redrawn.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 1, 7 and 8 go to the like observable, the playback helper and the track; any other
        // id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setLikeObservable((ObservableField<net.solnoto.core.model.Track.DownloadState>) variable);
        } else if (7 == variableId) {
            setPlaybackHandler((TrackConstraintHelper) variable);
        } else if (8 == variableId) {
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onRepeatEnabledChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onShuffleEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onLikeObservableChanged((ObservableField<net.solnoto.core.model.Track.DownloadState>) object, fieldId);
        }
        return false;
    }

    private boolean onRepeatEnabledChanged(ObservableBoolean RepeatEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onShuffleEnabledChanged(ObservableBoolean ShuffleEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLikeObservableChanged(ObservableField<net.solnoto.core.model.Track.DownloadState> LikeObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLikeObservable(@Nullable ObservableField<net.solnoto.core.model.Track.DownloadState> LikeObservable) {
        updateRegistration(2, LikeObservable);
        this.likeObservable = LikeObservable;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPlaybackHandler(@Nullable TrackConstraintHelper PlaybackHandler) {
        this.playbackHandler = PlaybackHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTrack(@Nullable Track Track) {
        this.track = Track;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int IsRepeatRepeatButtonAndroidColorSecondaryRepeatButtonAndroidColorInactivePlayerButton = 0;
        net.solnoto.core.model.Track.DownloadState downloadState = null;
        net.solnoto.core.model.Track Track = this.track;
        ObservableField<net.solnoto.core.model.Track.DownloadState> likeObservable = this.likeObservable;
        TrackConstraintHelper playbackHandler = this.playbackHandler;

        int shuffleButtonAndroidColorInactivePlayerButtonShuffleButtonAndroidColorSecondary = 0;
        boolean repeatEnabledTrackGetIsRepeatEnabled = false;

        ObservableBoolean repeatEnabled = null;
        boolean shuffleEnabledTrackGetIsShuffleEnabled = false;

        ObservableBoolean shuffleEnabled = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 is full rebind, track or repeat flag. The track's repeat observable is
            // registered in slot 0 so that a later toggle reports 0x1. With a null track nothing
            // is registered and the flag reads false.
            if ((dirtyFlags & 0x29L) != 0) {
                if (Track != null) {
                    repeatEnabled = Track.repeatEnabled;
                }
                this.updateRegistration(0, repeatEnabled);


                if (repeatEnabled != null) {
                    repeatEnabledTrackGetIsRepeatEnabled = repeatEnabled.get();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    // These bits only mark the chosen branch in the local copy. The later tests
                    // use masks below 0x40, so they ignore them.
                    if (repeatEnabledTrackGetIsRepeatEnabled) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Enabled gets the secondary color; disabled, including a missing track, gets the
                // inactive color. Example: turning repeat on reports 0x1, and 0x1 & 0x29 is
                // non-zero, so only this block and the repeat tint below run.
                IsRepeatRepeatButtonAndroidColorSecondaryRepeatButtonAndroidColorInactivePlayerButton = repeatEnabledTrackGetIsRepeatEnabled ? getColorFromResource(this.repeatButton, R.color.secondary) : getColorFromResource(this.repeatButton, R.color.inactive_player_button);
            }
            // Works like repeat, with mask 0x2a (full rebind, track or shuffle flag) and slot 1.
            if ((dirtyFlags & 0x2aL) != 0) {
                if (Track != null) {
                    shuffleEnabled = Track.shuffleEnabled;
                }
                this.updateRegistration(1, shuffleEnabled);


                if (shuffleEnabled != null) {
                    shuffleEnabledTrackGetIsShuffleEnabled = shuffleEnabled.get();
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (shuffleEnabledTrackGetIsShuffleEnabled) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                shuffleButtonAndroidColorInactivePlayerButtonShuffleButtonAndroidColorSecondary = shuffleEnabledTrackGetIsShuffleEnabled ? getColorFromResource(this.shuffleButton, R.color.secondary) : getColorFromResource(this.shuffleButton, R.color.inactive_player_button);
            }
        }
        // 0x3c is full rebind, track, helper or like observable. The download state stays null
        // when no observable is set.
        if ((dirtyFlags & 0x3cL) != 0) {
            if (likeObservable != null) {
                downloadState = likeObservable.get();
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            DownloadIconBinder.applyColorFilter(this.repeatButton, IsRepeatRepeatButtonAndroidColorSecondaryRepeatButtonAndroidColorInactivePlayerButton);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            // Rebinds the like button from state, track and helper together, so a change in any
            // one of them redraws it.
            DownloadIconBinder.bindDownloadView(this.likeButton, downloadState, Track, playbackHandler);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            DownloadIconBinder.applyColorFilter(this.shuffleButton, shuffleButtonAndroidColorInactivePlayerButtonShuffleButtonAndroidColorSecondary);
        }
    }
}
