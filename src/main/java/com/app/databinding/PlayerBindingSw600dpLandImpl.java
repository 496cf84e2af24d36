/*
 * Binds the sw600dp landscape player layout, which is the same as the sw500dp landscape variant
 * plus a Guideline view. The root ConstraintLayout carries four included sub-layouts and the
 * Toolbar carries the header include; the constructor maps everything into a 14-slot array, passes
 * it to PlayerBinding, registers the five children and invalidates. setTrack and the onChange
 * handlers set bits in mDirtyFlags under the instance lock. executeBindings clears the bits,
 * forwards the Track to the like-buttons binding when bits 0x20 or 0x40 are set, then runs every
 * child's pending bindings. Lifecycle owner and invalidation fan out to all five children.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.app.Track;
import com.p74.player.R;

public class PlayerBindingSw600dpLandImpl extends PlayerBinding {

    /**
     * Include table: the root (slot 0) holds the seek, control, like and lyrics layouts in slots 3
     * to 6, and the Toolbar (slot 1) holds the header in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-only views go to slots 7 to 13. The Guideline takes slot 9, which pushes zayacView,
     * background_frame, adPlayerPlace and lyrics_button_space one slot later than in the sw500dp
     * variant.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits guarded by synchronized(this): 0x1 control buttons, 0x2 header, 0x4 like buttons, 0x8
     * lyrics, 0x10 seek progress (each is 1 shifted by the child's local field id), 0x20 track,
     * 0x40 full rebind.
     */
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
                0,
                new String[]{"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"},
                new int[]{3, 4, 5, 6},
                new int[]{R.layout.player_seek_progress, R.layout.player_control_buttons,
                        R.layout.player_like_control_buttons, R.layout.player_lyrics});
        sIncludes.setIncludes(
                1,
                new String[]{"big_player_header"},
                new int[]{2},
                new int[]{R.layout.big_player_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingTrackProgressBar, 7);
        sViewsWithIds.put(R.id.player_swipe_area, 8);
        sViewsWithIds.put(R.id.button_guideline, 9);
        sViewsWithIds.put(R.id.zayacView, 10);
        sViewsWithIds.put(R.id.background_frame, 11);
        sViewsWithIds.put(R.id.adPlayerPlace, 12);
        sViewsWithIds.put(R.id.lyrics_button_space, 13);
    }

    public PlayerBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an Object[14] whose indexes follow the two static tables; the private
        // constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PlayerBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local fields, one per observed child binding. Unlike the sw500dp variant, the fourth
        // view argument here is a real Guideline taken from slot 9.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[12]
                , (FrameLayout) bindings[11]
                , (BigPlayerHeaderBinding) bindings[2]
                , (Guideline) bindings[9]
                , (ProgressBar) bindings[7]
                , (Space) bindings[13]
                , (PlayerLyricsBinding) bindings[6]
                , (PlayerControlButtonsBinding) bindings[4]
                , (PlayerLikeControlButtonsBinding) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekProgressBinding) bindings[3]
                , (FrameLayout) bindings[8]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[10]
        );
        // Starts with every bit set; invalidateAll at the end narrows this to 0x40.
        this.mDirtyFlags = -1L;
        // Registering each child makes this binding its container, so the children are driven from
        // this binding's pass.
        setContainedBinding(this.bigPlayerHeader);
        setContainedBinding(this.lyricsCardview);
        setContainedBinding(this.playerControlButtons);
        setContainedBinding(this.playerLikeControlButtons);
        this.playerLyricConstraint.setTag(null);
        setContainedBinding(this.playerSeekProgress);
        this.toolbar.setTag(null);
        // Tags on the root and Toolbar are cleared once mapped, and the binding is then stored on
        // root as its tag.
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 64 drops any other pending bits; that loses nothing, because 0x40 alone
            // makes executeBindings re-send the track and run every child.
            this.mDirtyFlags = 64L;
        }
        // Each included layout is invalidated as well, so a full rebind covers the whole screen.
        this.bigPlayerHeader.invalidateAll();
        this.playerSeekProgress.invalidateAll();
        this.playerControlButtons.invalidateAll();
        this.playerLikeControlButtons.invalidateAll();
        this.lyricsCardview.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own bits under the lock, then asks the children in order and returns at the
        // first true.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (bigPlayerHeader.hasPendingBindings()) {
            return true;
        }
        if (playerSeekProgress.hasPendingBindings()) {
            return true;
        }
        if (playerControlButtons.hasPendingBindings()) {
            return true;
        }
        if (playerLikeControlButtons.hasPendingBindings()) {
            return true;
        }
        if (lyricsCardview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeBigPlayerHeader(BigPlayerHeaderBinding object, int fieldId) {
        // Only fieldId 0 counts: it sets 0x2 and returns true; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerControlButtons(PlayerControlButtonsBinding object, int fieldId) {
        // fieldId 0 sets 0x1; anything else is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerLikeControlButtons(PlayerLikeControlButtonsBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLyricsCardview(PlayerLyricsBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerSeekProgress(PlayerSeekProgressBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id selects the child; for example, id 2 is the like buttons and sets
        // 0x4. An unknown id returns false without touching the flags.
        switch (localFieldId) {
            case 0:
                return onChangePlayerControlButtons((PlayerControlButtonsBinding) object, fieldId);
            case 1:
                return onChangeBigPlayerHeader((BigPlayerHeaderBinding) object, fieldId);
            case 2:
                return onChangePlayerLikeControlButtons((PlayerLikeControlButtonsBinding) object, fieldId);
            case 3:
                return onChangeLyricsCardview((PlayerLyricsBinding) object, fieldId);
            case 4:
                return onChangePlayerSeekProgress((PlayerSeekProgressBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The base class takes the owner first, then the same owner is handed to all five
        // children.
        super.setLifecycleOwner(lifecycleOwner);
        this.bigPlayerHeader.setLifecycleOwner(lifecycleOwner);
        this.playerSeekProgress.setLifecycleOwner(lifecycleOwner);
        this.playerControlButtons.setLifecycleOwner(lifecycleOwner);
        this.playerLikeControlButtons.setLifecycleOwner(lifecycleOwner);
        this.lyricsCardview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared atomically, so a setTrack during the pass leaves
        // fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Track track = this.mTrack;
        // 0x20: track changed, 0x40: full rebind requested
        if ((dirtyFlags & 0x60L) != 0) {
            // Example: a full rebind leaves 0x40, and 0x40 & 0x60 is nonzero, so the track,
            // possibly null, is pushed. Bits 0x1 to 0x10 alone skip this call.
            this.playerLikeControlButtons.setTrackIncluded(track);
        }
        // The children execute after the track hand-over, and they execute whatever bits were set.
        executeBindingsOn(bigPlayerHeader);
        executeBindingsOn(playerSeekProgress);
        executeBindingsOn(playerControlButtons);
        executeBindingsOn(playerLikeControlButtons);
        executeBindingsOn(lyricsCardview);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 8, the track, is accepted; other ids return false. A value for id 8 that is not
        // a Track throws at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 8:
                setTrack((Track) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTrack(@Nullable Track track) {
        // The field is set outside the lock and the 0x20 bit inside it; then property 8 is
        // notified and a rebind is scheduled.
        this.mTrack = track;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

}
