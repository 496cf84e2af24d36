/*
 * Binds the full player layout to one Track and drives five included sub-layout bindings. Each
 * included binding has a local slot, 0 to 4, and a change in it sets one low bit of mDirtyFlags.
 * setTrack sets 0x20 and invalidateAll sets 0x40. executeBindings pushes the track into the
 * like-buttons binding and zayacView only when 0x20 or 0x40 is set, then runs the pending bindings
 * of all five children. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to
 * all five children as well.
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

import com.p74.player.R;

import adapters.EqualizerHelper;

public class PlayerBindingImpl extends PlayerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Thirteen slots, the same count later passed to mapBindings. Slot 0 holds four included
    // layouts at slots 4 to 7, and slot 1 holds the header include at slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
        new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"},
        new int[] {4, 5, 6, 7},
        new int[] {R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
    sIncludes.setIncludes(1, 
        new String[] {"big_player_header"},
        new int[] {3},
        new int[] {R.layout.big_player_header});
    // Views found by id fill slots 8 to 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadingTrackProgressBar, 8);
    sViewsWithIds.put(R.id.player_swipe_area, 9);
    sViewsWithIds.put(R.id.background_frame, 10);
    sViewsWithIds.put(R.id.adPlayerPlace, 11);
    sViewsWithIds.put(R.id.lyrics_button_space, 12);
  }

  /**
   * Bits: 0x1 control buttons, 0x2 header, 0x4 like buttons, 0x8 lyrics, 0x10 seek progress, 0x20
   * track, 0x40 full invalidation. The value stays -1 until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1;

  public PlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private PlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five observable slots, one per included binding, numbered as in onFieldChange.
    // buttonGuideline is always null in this class, and slot 2 becomes zayacView.
    super(bindingComponent, root, 5
        , (RelativeLayout) bindings[11]
        , (FrameLayout) bindings[10]
        , (BigPlayerHeaderBinding) bindings[3]
        , null
        , (ProgressBar) bindings[8]
        , (Space) bindings[12]
        , (PlayerLyricsBinding) bindings[7]
        , (PlayerControlButtonsBinding) bindings[5]
        , (PlayerLikeControlButtonsBinding) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (PlayerSeekProgressBinding) bindings[4]
        , (FrameLayout) bindings[9]
        , (Toolbar) bindings[1]
        , (ImageView) bindings[2]
        );
    // Makes this binding the container of each included binding, so a child's rebind requests go
    // through this one.
    setContainedBinding(this.bigPlayerHeader);
    setContainedBinding(this.lyricsCardview);
    setContainedBinding(this.playerControlButtons);
    setContainedBinding(this.playerLikeControlButtons);
    this.playerLyricConstraint.setTag(null);
    setContainedBinding(this.playerSeekProgress);
    this.toolbar.setTag(null);
    this.zayacView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets 0x40 alone, which passes the 0x60 mask. Invalidating each child as well makes one
      // pass refresh every view.
      mDirtyFlags = 64L;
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
    // Checks its own flags first, then each child in turn, and returns true at the first one with
    // work pending.
    synchronized(this) {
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
      // Only id 8, the track, belongs to this layout; any other id returns false.
      if (8 == variableId) {
        setTrack((com.app.Track) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each child gets the same owner, so lifecycle-aware data in the children follows the same
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    bigPlayerHeader.setLifecycleOwner(lifecycleOwner);
    playerSeekProgress.setLifecycleOwner(lifecycleOwner);
    playerControlButtons.setLifecycleOwner(lifecycleOwner);
    playerLikeControlButtons.setLifecycleOwner(lifecycleOwner);
    lyricsCardview.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setTrack(@Nullable com.app.Track Track) {
    this.mTrack = Track;
    synchronized(this) {
      // The 0x20 bit passes the 0x60 mask in executeBindings.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers do not follow field order: 0 is control buttons, 1 header, 2 like buttons, 3
    // lyrics and 4 seek progress.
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
  private boolean onChangePlayerControlButtons(PlayerControlButtonsBinding PlayerControlButtons, int fieldId) {
    // Field id 0 is a change of the child as a whole; any other id is ignored. The same rule holds
    // in the four handlers below.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBigPlayerHeader(BigPlayerHeaderBinding BigPlayerHeader, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePlayerLikeControlButtons(PlayerLikeControlButtonsBinding PlayerLikeControlButtons, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLyricsCardview(PlayerLyricsBinding LyricsCardview, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePlayerSeekProgress(PlayerSeekProgressBinding PlayerSeekProgress, int fieldId) {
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
    // Reads and clears the flags in one locked step, so changes made during this pass set bits for
    // the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.app.Track track = mTrack;
    android.widget.ImageView bindingsZayacView = null;

    // 0x60 means the track or a full invalidation. A change in a child alone, such as lyrics (0x8
    // & 0x60 = 0), skips both blocks and leaves the like buttons' track as it was.
    if ((dirtyFlags & 0x60L) != 0) {
        bindingsZayacView = zayacView;
    }
    // batch finished
    if ((dirtyFlags & 0x60L) != 0) {
        // A null track is passed on as null to both calls.
        this.playerLikeControlButtons.setTrackIncluded(track);
        EqualizerHelper.bindTrackState(bindingsZayacView, track);
    }
    // Runs after setTrackIncluded, so the like-buttons child applies the new track in this same
    // pass. Each child runs whether or not any parent bit was set.
    executeBindingsOn(bigPlayerHeader);
    executeBindingsOn(playerSeekProgress);
    executeBindingsOn(playerControlButtons);
    executeBindingsOn(playerLikeControlButtons);
    executeBindingsOn(lyricsCardview);
  }
}
