/*
 * Declares the views, included sub-layout bindings and single Track variable of the full player
 * layout. It also provides static bind and inflate entry points for R.layout.player. Five fields
 * hold bindings of included layouts rather than views, so their own views and variables are
 * reached through them. Fields marked @Nullable may be null and must be checked before use. Track
 * is set only through the abstract setTrack, so the subclass can schedule a rebind; getTrack
 * returns the last value set.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

public abstract class PlayerBinding extends ViewDataBinding {

    @NonNull
  public final RelativeLayout adPlayerPlace;
  /**
   * May be null, unlike the non-null fields here, so check it before use.
   */
  @Nullable
  public final FrameLayout backgroundFrame;
  /**
   * Holds the binding of an included layout, not a view. Its views are reached as its own fields.
   */
  @NonNull
  public final BigPlayerHeaderBinding bigPlayerHeader;
  /**
   * May be null, so check it before use.
   */
  @Nullable
  public final Guideline buttonGuideline;
  @NonNull
  public final ProgressBar loadingTrackProgressBar;
  @NonNull
  public final Space lyricsButtonSpace;
  @NonNull
  public final PlayerLyricsBinding lyricsCardview;
  @NonNull
  public final PlayerControlButtonsBinding playerControlButtons;
  @NonNull
  public final PlayerLikeControlButtonsBinding playerLikeControlButtons;
  @NonNull
  public final ConstraintLayout playerLyricConstraint;
  @NonNull
  public final PlayerSeekProgressBinding playerSeekProgress;
  @NonNull
  public final FrameLayout playerSwipeArea;
  @NonNull
  public final Toolbar toolbar;
  /**
   * May be null, so check it before use.
   */
  @Nullable
  public final ImageView zayacView;
  /**
   * The only bindable variable of this layout. It is written only through setTrack.
   */
  @Bindable
  protected Track mTrack;
  /**
   * Arguments arrive in field order, and each is assigned once to its final field. Any argument
   * passed for a nullable field may be null.
   */
  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adPlayerPlace, FrameLayout backgroundFrame, BigPlayerHeaderBinding bigPlayerHeader,
      Guideline buttonGuideline, ProgressBar loadingTrackProgressBar, Space lyricsButtonSpace,
      PlayerLyricsBinding lyricsCardview, PlayerControlButtonsBinding playerControlButtons,
      PlayerLikeControlButtonsBinding playerLikeControlButtons,
      ConstraintLayout playerLyricConstraint, PlayerSeekProgressBinding playerSeekProgress,
      FrameLayout playerSwipeArea, Toolbar toolbar, ImageView zayacView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adPlayerPlace = adPlayerPlace;
    this.backgroundFrame = backgroundFrame;
    this.bigPlayerHeader = bigPlayerHeader;
    this.buttonGuideline = buttonGuideline;
    this.loadingTrackProgressBar = loadingTrackProgressBar;
    this.lyricsButtonSpace = lyricsButtonSpace;
    this.lyricsCardview = lyricsCardview;
    this.playerControlButtons = playerControlButtons;
    this.playerLikeControlButtons = playerLikeControlButtons;
    this.playerLyricConstraint = playerLyricConstraint;
    this.playerSeekProgress = playerSeekProgress;
    this.playerSwipeArea = playerSwipeArea;
    this.toolbar = toolbar;
    this.zayacView = zayacView;
  }

  public static PlayerBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for the view is one for layout player.
    return (PlayerBinding)bind(component, view, R.layout.player);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PlayerBinding)inflateInternal(inflater, R.layout.player, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached.
    return (PlayerBinding)inflateInternal(inflater, R.layout.player, null, false, component);
  }

  /**
   * The subclass stores the track, marks it dirty and requests a rebind.
   */
  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public Track getTrack() {
    return mTrack;
  }
}
