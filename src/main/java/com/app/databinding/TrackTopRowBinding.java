/*
 * Declares the views and bindable inputs of a top track row that contains a nested track row,
 * leaving each setter to a subclass. Getters return the last value a setter stored, or null until
 * one is set. The static inflate and bind methods all end in the library's inflateInternal or bind
 * for the track_top_row layout, and they cast the result to this type.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

import handlers.TrackActionHandler;

public abstract class TrackTopRowBinding extends ViewDataBinding {

  // views
  @NonNull
  public final ProgressBar bgProgress;

  @NonNull
  public final ImageView equalizer;

  @NonNull
  public final RelativeLayout rlSolnotoNewsRow;

  /**
   * Binding of the nested row, through which callers reach that row's own views and variables.
   */
  @NonNull
  public final TrackRowBinding trackRow;

  // variables
  @Bindable
  protected Track mTrack;

  @Bindable
  protected TrackConstraintHelper mTrackConstraintHelper;

  @Bindable
  protected ObservableBoolean mIsPurchasedObservable;

  @Bindable
  protected NetworkStateObservable mNetworkStateObservable;

  @Bindable
  protected String mPosition;

  @Bindable
  protected TrackActionHandler mHandler;

  /**
   * _localFieldCount sizes the library's table of observed fields; the four final views are kept
   * as passed.
   */
  protected TrackTopRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ProgressBar bgProgress, ImageView equalizer, RelativeLayout rlSolnotoNewsRow,
                               TrackRowBinding trackRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgProgress = bgProgress;
    this.equalizer = equalizer;
    this.rlSolnotoNewsRow = rlSolnotoNewsRow;
    this.trackRow = trackRow;
  }

  @Nullable
  public Track getTrack() {
    return mTrack;
  }

  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public TrackConstraintHelper getTrackConstraintHelper() {
    return mTrackConstraintHelper;
  }

  public abstract void setTrackConstraintHelper(@Nullable TrackConstraintHelper trackConstraintHelper);

  @Nullable
  public ObservableBoolean getIsPurchasedObservable() {
    return mIsPurchasedObservable;
  }

  public abstract void setIsPurchasedObservable(@Nullable ObservableBoolean isPurchasedObservable);

  @Nullable
  public NetworkStateObservable getNetworkStateObservable() {
    return mNetworkStateObservable;
  }

  public abstract void setNetworkStateObservable(@Nullable NetworkStateObservable networkStateObservable);

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable String position);

  @Nullable
  public TrackActionHandler getHandler() {
    return mHandler;
  }

  public abstract void setHandler(@Nullable TrackActionHandler handler);

  @NonNull
  public static TrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null when no default component was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TrackTopRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout parameters on the root view are
    // not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrackTopRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the track_top_row layout.
    return (TrackTopRowBinding)bind(component, view, R.layout.track_top_row);
  }

  public static TrackTopRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated component overloads are the ones that the shorter forms above delegate to.
    return (TrackTopRowBinding)inflateInternal(inflater, R.layout.track_top_row, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TrackTopRowBinding)inflateInternal(inflater, R.layout.track_top_row, null, false, component);
  }
}
