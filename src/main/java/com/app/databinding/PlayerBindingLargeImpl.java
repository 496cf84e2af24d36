/*
 * Binds a player layout that adds a guideline and an image view to the shared set of views, so
 * every constructor slot is filled. It gathers the root's views and five included layout bindings
 * into one PlayerBinding and hands the current Track to the like-control include. Pending work
 * lives in the mDirtyFlags bit mask. Setters and change handlers set bits under a lock, and
 * executeBindings takes and clears the whole mask before acting on it. Invalidation, lifecycle and
 * pending-binding calls are passed on to every include, and each include runs its own pass after
 * this binding's update.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PlayerBindingLargeImpl extends PlayerBinding  {

    /**
     * Include table: for each parent view index, the include tags, the binding slots they fill and
     * their layout resources.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 14 slots, the same count passed to mapBindings in the public constructor, with indices 0
        // to 13 all filled below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Seek progress, control buttons, like buttons and lyrics are included under view index 0
        // and fill slots 3, 4, 5 and 6.
        sIncludes.setIncludes(0, 
            new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"},
            new int[] {3, 4, 5, 6},
            new int[] {com.p74.player.R.layout.player_seek_progress, com.p74.player.R.layout.player_control_buttons, com.p74.player.R.layout.player_like_control_buttons, com.p74.player.R.layout.player_lyrics});
        // The header is included under view index 1, the Toolbar, and fills slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"big_player_header"},
            new int[] {2},
            new int[] {com.p74.player.R.layout.big_player_header});
        // Views found by resource id fill slots 7 to 13. Slot 9 is cast to a Guideline and slot 10
        // to an ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.p74.player.R.id.loadingTrackProgressBar, 7);
        sViewsWithIds.put(com.p74.player.R.id.player_swipe_area, 8);
        sViewsWithIds.put(com.p74.player.R.id.button_guideline, 9);
        sViewsWithIds.put(com.p74.player.R.id.zayacView, 10);
        sViewsWithIds.put(com.p74.player.R.id.background_frame, 11);
        sViewsWithIds.put(com.p74.player.R.id.adPlayerPlace, 12);
        sViewsWithIds.put(com.p74.player.R.id.lyrics_button_space, 13);
    }
    /**
     * All bits are set at first, so the binding reports pending work even before the constructor
     * calls invalidateAll, which narrows the mask to 0x40.
     */
    private long mDirtyFlags = -1L;

    public PlayerBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root view once and returns a 14-element array, one entry per slot
        // declared in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PlayerBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observed fields and matches localFieldId 0 to 4 in onFieldChange.
        // Every view argument is taken from a slot, with no nulls.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (com.app.databinding.BigPlayerHeaderBinding) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.Space) bindings[13]
            , (com.app.databinding.PlayerLyricsBinding) bindings[6]
            , (com.app.databinding.PlayerControlButtonsBinding) bindings[4]
            , (com.app.databinding.PlayerLikeControlButtonsBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.app.databinding.PlayerSeekProgressBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[10]
            );
        // Makes this binding the container of each include, so their rebind requests are routed
        // here.
        setContainedBinding(this.bigPlayerHeader);
        setContainedBinding(this.lyricsCardview);
        setContainedBinding(this.playerControlButtons);
        setContainedBinding(this.playerLikeControlButtons);
        // Removes the tags that mapBindings used to find these two views.
        this.playerLyricConstraint.setTag(null);
        setContainedBinding(this.playerSeekProgress);
        this.toolbar.setTag(null);
        // Records this binding on the root view, so it can be found again from the view.
        setRootTag(root);
        // Kept last so that every field is set before the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, not an OR, so earlier bits are discarded. 0x40 still matches
                // the 0x60 mask in executeBindings, so the track is sent again after a full
                // invalidate.
                mDirtyFlags = 0x40L;
        }
        bigPlayerHeader.invalidateAll();
        playerSeekProgress.invalidateAll();
        playerControlButtons.invalidateAll();
        playerLikeControlButtons.invalidateAll();
        lyricsCardview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's mask under the lock before asking the includes in turn. It
            // returns at the first include that has work pending.
            if (mDirtyFlags != 0) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is handled, the id that setTrack also passes to
        // notifyPropertyChanged. Passing something other than a Track throws ClassCastException at
        // the cast.
        if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else {
            // Returning false for any other id reports that the variable is not part of this
            // binding.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            // Sets the track bit 0x20. A null track is kept and later pushed to the include
            // unchanged.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        // Only requests a pass, so several quick setter calls result in a single executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Handing the owner to each include as well keeps their observation tied to the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bigPlayerHeader.setLifecycleOwner(lifecycleOwner);
        playerSeekProgress.setLifecycleOwner(lifecycleOwner);
        playerControlButtons.setLifecycleOwner(lifecycleOwner);
        playerLikeControlButtons.setLifecycleOwner(lifecycleOwner);
        lyricsCardview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps localFieldId to the include that changed: 0 control buttons, 1 header, 2 like
        // buttons, 3 lyrics, 4 seek progress. Each maps to one bit, 0x1 through 0x10 in that
        // order.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerControlButtons((com.app.databinding.PlayerControlButtonsBinding) object, fieldId);
            case 1 :
                return onChangeBigPlayerHeader((com.app.databinding.BigPlayerHeaderBinding) object, fieldId);
            case 2 :
                return onChangePlayerLikeControlButtons((com.app.databinding.PlayerLikeControlButtonsBinding) object, fieldId);
            case 3 :
                return onChangeLyricsCardview((com.app.databinding.PlayerLyricsBinding) object, fieldId);
            case 4 :
                return onChangePlayerSeekProgress((com.app.databinding.PlayerSeekProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerControlButtons(com.app.databinding.PlayerControlButtonsBinding PlayerControlButtons, int fieldId) {
        // A change counts only for fieldId 0. Other ids leave the mask as it is and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBigPlayerHeader(com.app.databinding.BigPlayerHeaderBinding BigPlayerHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerLikeControlButtons(com.app.databinding.PlayerLikeControlButtonsBinding PlayerLikeControlButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLyricsCardview(com.app.databinding.PlayerLyricsBinding LyricsCardview, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerSeekProgress(com.app.databinding.PlayerSeekProgressBinding PlayerSeekProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the mask in one locked step. Changes that arrive while this pass
            // runs set new bits and schedule a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.Track track = mTrack;

        // The track is pushed when bit 0x20 (setTrack) or bit 0x40 (invalidateAll) is set.
        // Example: a mask of 0x44 gives 0x44 & 0x60 = 0x40, so the push happens. A mask of 0x04
        // gives 0, so it does not.
        if ((dirtyFlags & 0x60L) != 0) {
            this.playerLikeControlButtons.setTrackIncluded(track);
        }
        // The five includes run their pending bindings here on every pass, whichever bits were set
        // above.
        executeBindingsOn(bigPlayerHeader);
        executeBindingsOn(playerSeekProgress);
        executeBindingsOn(playerControlButtons);
        executeBindingsOn(playerLikeControlButtons);
        executeBindingsOn(lyricsCardview);
    }
    /* flag mapping
        flag 0 (0x1L): playerControlButtons
        flag 1 (0x2L): bigPlayerHeader
        flag 2 (0x4L): playerLikeControlButtons
        flag 3 (0x8L): lyricsCardview
        flag 4 (0x10L): playerSeekProgress
        flag 5 (0x20L): track
        flag 6 (0x40L): null
    flag mapping end*/
}
