/*
 * Declares the binding type for the like-control buttons layout. It holds three ImageView fields
 * and three bindable variables (a download-state ObservableField, a TrackConstraintHelper and a
 * Track), each with a getter and an abstract setter. Static factories inflate or bind
 * R.layout.player_like_control_buttons, using DataBindingUtil.getDefaultComponent() when no
 * component is given. A concrete subclass implements the setters, and both player bindings in this
 * package push their Track in through setTrackIncluded during their binding pass.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

@SuppressWarnings("unchecked")
public abstract class PlayerLikeControlButtonsBinding extends ViewDataBinding {
  /**
   * The bindable fields are protected so a subclass's setters can write them; each getter returns
   * the current value, which is null until set.
   */
  @Bindable
  protected ObservableField<Track.DownloadState> mDownloadStateObservableField;

  @Bindable
  protected TrackConstraintHelper mTrackConstraintHelper;

  @Bindable
  protected Track mTrackIncluded;

  @SuppressWarnings("unchecked")
  @NonNull
  public final ImageView dontSuggest;

  @SuppressWarnings("unchecked")
  @NonNull
  public final ImageView download;

  @SuppressWarnings("unchecked")
  @NonNull
  public final ImageView favorite;

  /**
   * The views come from the subclass after layout mapping and are final, so they never change for
   * the life of the binding.
   */
  protected PlayerLikeControlButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView dontSuggest, ImageView download, ImageView favorite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dontSuggest = dontSuggest;
    this.download = download;
    this.favorite = favorite;
  }

  @Nullable
  public ObservableField<Track.DownloadState> getDownloadStateObservableField() {
    return mDownloadStateObservableField;
  }

  @Nullable
  public TrackConstraintHelper getTrackConstraintHelper() {
    return mTrackConstraintHelper;
  }

  @Nullable
  public Track getTrackIncluded() {
    return mTrackIncluded;
  }

  public abstract void setDownloadStateObservableField(
      @Nullable ObservableField<Track.DownloadState> downloadStateObservableField);

  public abstract void setTrackConstraintHelper(
      @Nullable TrackConstraintHelper trackConstraintHelper);

  /**
   * PlayerBindingSw500dpLandImpl and PlayerBindingSw600dpLandImpl call this whenever their track
   * or full-rebind bits are set, passing their current track, which may be null.
   */
  public abstract void setTrackIncluded(@Nullable Track trackIncluded);

  @NonNull
  @Deprecated
  public static PlayerLikeControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and not attached, and the result is cast to this type.
    return (PlayerLikeControlButtonsBinding) inflateInternal(inflater,
        R.layout.player_like_control_buttons, null, false, component);
  }

  @NonNull
  @Deprecated
  public static PlayerLikeControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlayerLikeControlButtonsBinding) inflateInternal(inflater,
        R.layout.player_like_control_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerLikeControlButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component and delegates to the overload above.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerLikeControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static PlayerLikeControlButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerLikeControlButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PlayerLikeControlButtonsBinding)bind(component, view, R.layout.player_like_control_buttons);
  }
}
