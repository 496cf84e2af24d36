/*
 * Abstract binding for the track_row layout. It holds final references to the layout's views and
 * nullable, bindable data fields read through plain getters, while their setters are left
 * abstract. The static inflate overloads create the layout and its binding together, and the bind
 * overloads attach a binding to an existing view. All of these go through the default binding
 * component unless a component is passed in.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.tools.network_state.NetworkStateObservable;
import com.app.ui.custom.WidthWrappedText;
import com.p74.player.R;

import handlers.TrackActionHandler;

import constraints.TrackConstraintHelper;

/**
 * Subclasses supply the setters, which store the value and schedule the view updates; the getters
 * here only return the last stored value.
 */
public abstract class TrackRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton changeTrackPosition;

  @NonNull
  public final TextView explicitMark;

  @NonNull
  public final TextView positionView;

  @NonNull
  public final ImageButton removeFromPlaylistBtn;

  @NonNull
  public final ImageView stateButton;

  @NonNull
  public final LinearLayout stateWrapper;

  @NonNull
  public final RelativeLayout titlePanel;

  @NonNull
  public final Button trackForeignAgent;

  @NonNull
  public final TextView trackRowAuthor;

  @NonNull
  public final WidthWrappedText trackRowTitle;

  @NonNull
  public final LinearLayout trackTitle;

  @NonNull
  public final LinearLayout wrap;

  @Bindable
  protected TrackActionHandler mHandler;

  @Bindable
  protected ObservableBoolean mIsPurchasedObservable;

  @Bindable
  protected NetworkStateObservable mNetworkStateObservable;

  @Bindable
  protected String mPosition;

  @Bindable
  protected Track mTrack;

  @Bindable
  protected TrackConstraintHelper mTrackConstraintHelper;

  protected TrackRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton changeTrackPosition, TextView explicitMark, TextView positionView,
      ImageButton removeFromPlaylistBtn, ImageView stateButton, LinearLayout stateWrapper,
      RelativeLayout titlePanel, Button trackForeignAgent, TextView trackRowAuthor,
      WidthWrappedText trackRowTitle, LinearLayout trackTitle, LinearLayout wrap) {
    // _localFieldCount sizes the parent's table of observed-field slots that subclasses register
    // listeners in.
    super(_bindingComponent, _root, _localFieldCount);
    this.changeTrackPosition = changeTrackPosition;
    this.explicitMark = explicitMark;
    this.positionView = positionView;
    this.removeFromPlaylistBtn = removeFromPlaylistBtn;
    this.stateButton = stateButton;
    this.stateWrapper = stateWrapper;
    this.titlePanel = titlePanel;
    this.trackForeignAgent = trackForeignAgent;
    this.trackRowAuthor = trackRowAuthor;
    this.trackRowTitle = trackRowTitle;
    this.trackTitle = trackTitle;
    this.wrap = wrap;
  }

  @Nullable
  public TrackActionHandler getHandler() {
    return mHandler;
  }

  @Nullable
  public ObservableBoolean getIsPurchasedObservable() {
    return mIsPurchasedObservable;
  }

  @Nullable
  public NetworkStateObservable getNetworkStateObservable() {
    return mNetworkStateObservable;
  }

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  @Nullable
  public Track getTrack() {
    return mTrack;
  }

  @Nullable
  public TrackConstraintHelper getTrackConstraintHelper() {
    return mTrackConstraintHelper;
  }

  public abstract void setHandler(@Nullable TrackActionHandler handler);

  public abstract void setIsPurchasedObservable(
      @Nullable ObservableBoolean isPurchasedObservable);

  public abstract void setNetworkStateObservable(
      @Nullable NetworkStateObservable networkStateObservable);

  public abstract void setPosition(@Nullable String position);

  public abstract void setTrack(@Nullable Track track);

  public abstract void setTrackConstraintHelper(
      @Nullable TrackConstraintHelper trackConstraintHelper);

  /**
   * With attachToRoot false, root only supplies layout parameters and the new view is not added to
   * it.
   */
  @NonNull
  public static TrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TrackRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent with attachToRoot false, matching the single-argument overload above.
    return ViewDataBinding.<TrackRowBinding>inflateInternal(inflater,
      R.layout.track_row, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static TrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<TrackRowBinding>inflateInternal(inflater, R.layout.track_row, root, attachToRoot, bindingComponent);
  }

  /**
   * view must be the root of an inflated track_row layout, since the result is looked up for that
   * layout id.
   */
  public static TrackRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrackRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the binding found for the track_row layout is a TrackRowBinding subclass.
    return (TrackRowBinding)bind(bindingComponent, view, R.layout.track_row);
  }
}
