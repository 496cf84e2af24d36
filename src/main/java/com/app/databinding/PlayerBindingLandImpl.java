/*
 * Binds a player layout whose root holds a background frame, with no guideline or image view. It
 * gathers the root's views and five included layout bindings into one PlayerBinding, and pushes
 * the current Track into the like-control include. The long mDirtyFlags is a bit mask of pending
 * work. setTrack, invalidateAll and the onChange handlers set bits under a lock, and
 * executeBindings reads and clears the mask in one step before it acts. Lifecycle, invalidation
 * and pending-binding calls go on to every include, and each include runs its own pass after this
 * binding's update.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PlayerBindingLandImpl extends PlayerBinding  {

    /**
     * Lists the included layouts: each entry names a parent view index, the include tags, the
     * binding slots they fill and their layout resources.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size, 12, matches the slot count that the public constructor passes to mapBindings,
        // and slots 0 to 11 are all filled by the entries below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Four layouts included under the view at index 0 fill slots 3 to 6, in the order seek
        // progress, control buttons, like buttons, lyrics.
        sIncludes.setIncludes(0, 
            new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"},
            new int[] {3, 4, 5, 6},
            new int[] {com.p74.player.R.layout.player_seek_progress, com.p74.player.R.layout.player_control_buttons, com.p74.player.R.layout.player_like_control_buttons, com.p74.player.R.layout.player_lyrics});
        // The header layout is included under the view at index 1, the Toolbar, and fills slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"big_player_header"},
            new int[] {2},
            new int[] {com.p74.player.R.layout.big_player_header});
        // Views found by resource id take slots 7 to 11, and the private constructor casts each
        // slot to its widget type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.p74.player.R.id.loadingTrackProgressBar, 7);
        sViewsWithIds.put(com.p74.player.R.id.player_swipe_area, 8);
        sViewsWithIds.put(com.p74.player.R.id.background_frame, 9);
        sViewsWithIds.put(com.p74.player.R.id.adPlayerPlace, 10);
        sViewsWithIds.put(com.p74.player.R.id.lyrics_button_space, 11);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the mask with 0x40.
     */
    private long mDirtyFlags = -1L;

    public PlayerBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns a 12-element array indexed by the slots
        // declared in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PlayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed fields and matches localFieldId 0 to 4 in onFieldChange. The
        // two null arguments fill constructor positions for views that this layout does not have.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (com.app.databinding.BigPlayerHeaderBinding) bindings[2]
            , null
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.Space) bindings[11]
            , (com.app.databinding.PlayerLyricsBinding) bindings[6]
            , (com.app.databinding.PlayerControlButtonsBinding) bindings[4]
            , (com.app.databinding.PlayerLikeControlButtonsBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.app.databinding.PlayerSeekProgressBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , null
            );
        // Registers this binding as the container of each include, so their rebind requests are
        // routed to this binding.
        setContainedBinding(this.bigPlayerHeader);
        setContainedBinding(this.lyricsCardview);
        setContainedBinding(this.playerControlButtons);
        setContainedBinding(this.playerLikeControlButtons);
        // Clears the tags that mapBindings read to locate these two views.
        this.playerLyricConstraint.setTag(null);
        setContainedBinding(this.playerSeekProgress);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs only after every field is assigned: it marks everything dirty and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are dropped. 0x40 on its own still
                // passes the 0x60 test in executeBindings, so the track is pushed again.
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
            // This binding's own mask is checked first under the lock. The includes are asked only
            // when the mask is zero, and the first true answer ends the search.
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
        // Only variable id 8 is accepted, the same id that setTrack reports to
        // notifyPropertyChanged. A value of another type fails the cast with ClassCastException.
        if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else {
            // Any other id returns false, telling the caller that this binding holds no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            // Bit 0x20 records the new track. A null track is stored and pushed like any other
            // value.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        // Schedules a pass instead of binding at once, so several setter calls made before it runs
        // are folded into one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner goes to the base class and then to each include, so nested layouts observe
        // with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bigPlayerHeader.setLifecycleOwner(lifecycleOwner);
        playerSeekProgress.setLifecycleOwner(lifecycleOwner);
        playerControlButtons.setLifecycleOwner(lifecycleOwner);
        playerLikeControlButtons.setLifecycleOwner(lifecycleOwner);
        lyricsCardview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the include that changed: 0 control buttons, 1 header, 2 like
        // buttons, 3 lyrics, 4 seek progress. Each handler sets its own bit, from 0x1 up to 0x10.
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
        // Only fieldId 0 counts as a change. For any other field the handler leaves the mask alone
        // and returns false.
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
            // Reads and clears the mask together under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.Track track = mTrack;

        // 0x60 joins the track bit 0x20 and the full-invalidate bit 0x40. After setTrack the mask
        // is 0x20, and 0x20 & 0x60 is nonzero, so the track is pushed. After a seek-progress
        // change alone the mask is 0x10, and 0x10 & 0x60 is 0, so the push is skipped.
        if ((dirtyFlags & 0x60L) != 0) {
            this.playerLikeControlButtons.setTrackIncluded(track);
        }
        // Each include's pass runs on every call, whichever bits were set here.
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
