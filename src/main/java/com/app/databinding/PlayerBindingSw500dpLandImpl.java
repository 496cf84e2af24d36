/*
 * Binds the sw500dp landscape player layout. The layout has a root ConstraintLayout with four
 * included sub-layouts and a Toolbar that holds the header include, giving five child bindings and
 * one Track variable. The constructor maps the inflated views into a 13-slot array, passes them to
 * PlayerBinding, registers the children and calls invalidateAll. setTrack and the five onChange
 * handlers set bits in mDirtyFlags under the instance lock. executeBindings takes and clears those
 * bits, hands the Track to the like-buttons binding when its bits call for it, then runs each
 * child's pending bindings. setLifecycleOwner and invalidateAll fan out to the same five children.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.app.Track;
import com.p74.player.R;

public class PlayerBindingSw500dpLandImpl extends PlayerBinding {

    /**
     * Include table: under slot 0 (the root) the seek, control, like and lyrics layouts land in
     * slots 3 to 6, and under slot 1 (the Toolbar) the header layout lands in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps plain view ids to slots 7 to 12, after the include slots, which makes the 13 slots
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, guarded by synchronized(this). Bit n for n from 0 to 4 is the child
     * with local field id n: 0x1 control buttons, 0x2 header, 0x4 like buttons, 0x8 lyrics, 0x10
     * seek progress. 0x20 is the track and 0x40 a full rebind.
     */
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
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
        sViewsWithIds.put(R.id.zayacView, 9);
        sViewsWithIds.put(R.id.background_frame, 10);
        sViewsWithIds.put(R.id.adPlayerPlace, 11);
        sViewsWithIds.put(R.id.lyrics_button_space, 12);
    }

    public PlayerBindingSw500dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an Object[13] laid out by the two static tables; the
        // private constructor then casts each slot to its view or binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PlayerBindingSw500dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the local field count, one per child binding watched through onFieldChange. The
        // fourth view argument is null because this layout has no guideline view;
        // PlayerBindingSw600dpLandImpl passes a Guideline from slot 9 in that position.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[11]
                , (FrameLayout) bindings[10]
                , (BigPlayerHeaderBinding) bindings[2]
                , null
                , (ProgressBar) bindings[7]
                , (Space) bindings[12]
                , (PlayerLyricsBinding) bindings[6]
                , (PlayerControlButtonsBinding) bindings[4]
                , (PlayerLikeControlButtonsBinding) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekProgressBinding) bindings[3]
                , (FrameLayout) bindings[8]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[9]
        );
        // All bits are set so the binding counts as dirty from the start; invalidateAll at the end
        // replaces this with 0x40.
        this.mDirtyFlags = -1L;
        // Each child is tied to this binding as its container, so the children are driven from
        // this object's binding pass.
        setContainedBinding(this.bigPlayerHeader);
        setContainedBinding(this.lyricsCardview);
        setContainedBinding(this.playerControlButtons);
        setContainedBinding(this.playerLikeControlButtons);
        this.playerLyricConstraint.setTag(null);
        setContainedBinding(this.playerSeekProgress);
        this.toolbar.setTag(null);
        // Root and Toolbar tags are cleared after mapping, then this binding is stored as the
        // root's tag.
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so pending child or track bits are replaced by
            // 0x40; executeBindings still re-sends the track because its mask 0x60 includes 0x40.
            this.mDirtyFlags = 64L;
        }
        // The children are invalidated too, so a full rebind refreshes every included layout, not
        // only this binding's track.
        this.bigPlayerHeader.invalidateAll();
        this.playerSeekProgress.invalidateAll();
        this.playerControlButtons.invalidateAll();
        this.playerLikeControlButtons.invalidateAll();
        this.lyricsCardview.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first under the lock, then each child in turn; the first true
        // answer returns, so false means none of the six has pending work.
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
        // Only fieldId 0 marks the header dirty (0x2); any other id returns false, telling the
        // caller no rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerControlButtons(PlayerControlButtonsBinding object, int fieldId) {
        // fieldId 0 sets 0x1 for the control buttons; other ids leave the flags alone and return
        // false.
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
        // The local field id picks the child, and its dirty bit is 1 shifted left by that id: for
        // example, id 3 is lyricsCardview and sets 0x8. Any id outside 0 to 4 returns false.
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
        // The base class takes the owner first, then all five children get the same owner, so
        // observable data in the included layouts follows one lifecycle.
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
        // Reading and clearing in one locked step means a setTrack arriving mid-pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Track track = this.mTrack;
        // 0x20: track changed, 0x40: full rebind requested
        if ((dirtyFlags & 0x60L) != 0) {
            // Example: after setTrack the bits are 0x20, and 0x20 & 0x60 is nonzero, so the track
            // is passed on. If only 0x1 is set, the mask gives 0 and the like buttons keep their
            // current track.
            this.playerLikeControlButtons.setTrackIncluded(track);
        }
        // The children run after the hand-over, so the like-buttons pass sees the new track. They
        // run whatever bits were set.
        executeBindingsOn(bigPlayerHeader);
        executeBindingsOn(playerSeekProgress);
        executeBindingsOn(playerControlButtons);
        executeBindingsOn(playerLikeControlButtons);
        executeBindingsOn(lyricsCardview);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 8 is the track, the same id that setTrack notifies. Any other id returns
        // false and changes nothing, and a non-Track value for id 8 fails at the cast.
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
        // The field is written outside the lock; only the dirty bit is set under it. Then
        // notifyPropertyChanged(8) informs listeners, and requestRebind schedules the pass that
        // forwards the track.
        this.mTrack = track;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
}
