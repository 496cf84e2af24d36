/*
 * Gives a published-set track row twelve typed view references and seven bindable variables: an
 * action handler, a bitrate highlight flag, purchase and network-state observables, a position
 * string, the track and a constraint helper. The getters return the protected fields directly.
 * Each setter is abstract, so assigning a variable always goes through a subclass that fills these
 * fields. The static inflate and bind overloads resolve R.layout.published_set_track_row through
 * the default binding component.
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

import constraints.TrackConstraintHelper;
import handlers.TrackActionHandler;

public abstract class PublishedSetTrackRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView explicitMark;

  @NonNull
  public final ImageButton removeFromPlaylistBtn;

  @NonNull
  public final ImageView stateButton;

  @NonNull
  public final LinearLayout stateWrapper;

  @NonNull
  public final RelativeLayout titlePanel;

  @NonNull
  public final ImageView trackDotMenu;

  @NonNull
  public final Button trackForeignAgent;

  @NonNull
  public final View trackPopupAnchor;

  @NonNull
  public final TextView trackRowAuthor;

  @NonNull
  public final WidthWrappedText trackRowTitle;

  @NonNull
  public final LinearLayout trackTitle;

  @NonNull
  public final LinearLayout wrap;

  /**
   * Protected so the subclass setter can store the value; the getter reads it without any lock.
   */
  @Bindable
  protected TrackActionHandler mHandler;

  /**
   * A primitive, so it reads false until setHighlightBitrate is called, and it changes only
   * through that setter.
   */
  @Bindable
  protected boolean mHighlightBitrate;

  /**
   * Held as an ObservableBoolean rather than a boolean, so later set() calls on the same object
   * can be observed without calling the setter again.
   */
  @Bindable
  protected ObservableBoolean mIsPurchasedObservable;

  @Bindable
  protected NetworkStateObservable mNetworkStateObservable;

  /**
   * The position arrives as a String and may be null.
   */
  @Bindable
  protected String mPosition;

  @Bindable
  protected Track mTrack;

  @Bindable
  protected TrackConstraintHelper mTrackConstraintHelper;

  protected PublishedSetTrackRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView explicitMark, ImageButton removeFromPlaylistBtn, ImageView stateButton,
      LinearLayout stateWrapper, RelativeLayout titlePanel, ImageView trackDotMenu,
      Button trackForeignAgent, View trackPopupAnchor, TextView trackRowAuthor,
      WidthWrappedText trackRowTitle, LinearLayout trackTitle, LinearLayout wrap) {
    // _localFieldCount is the number of observable slots the subclass asks the superclass to
    // reserve.
    super(_bindingComponent, _root, _localFieldCount);
    this.explicitMark = explicitMark;
    this.removeFromPlaylistBtn = removeFromPlaylistBtn;
    this.stateButton = stateButton;
    this.stateWrapper = stateWrapper;
    this.titlePanel = titlePanel;
    this.trackDotMenu = trackDotMenu;
    this.trackForeignAgent = trackForeignAgent;
    this.trackPopupAnchor = trackPopupAnchor;
    this.trackRowAuthor = trackRowAuthor;
    this.trackRowTitle = trackRowTitle;
    this.trackTitle = trackTitle;
    this.wrap = wrap;
  }

  /**
   * Abstract: the concrete binding stores the handler and schedules the rebind.
   */
  public abstract void setHandler(@Nullable TrackActionHandler handler);

  @Nullable
  public TrackActionHandler getHandler() {
    return mHandler;
  }

  public abstract void setHighlightBitrate(boolean highlightBitrate);

  public boolean getHighlightBitrate() {
    // Returns the stored flag even while a rebind that uses it is still pending.
    return mHighlightBitrate;
  }

  public abstract void setIsPurchasedObservable(
      @Nullable ObservableBoolean isPurchasedObservable);

  @Nullable
  public ObservableBoolean getIsPurchasedObservable() {
    return mIsPurchasedObservable;
  }

  public abstract void setNetworkStateObservable(
      @Nullable NetworkStateObservable networkStateObservable);

  @Nullable
  public NetworkStateObservable getNetworkStateObservable() {
    return mNetworkStateObservable;
  }

  public abstract void setPosition(@Nullable String position);

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  /**
   * A new track object replaces the old one; changes inside the same object are not seen through
   * this setter.
   */
  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public Track getTrack() {
    return mTrack;
  }

  public abstract void setTrackConstraintHelper(
      @Nullable TrackConstraintHelper trackConstraintHelper);

  @Nullable
  public TrackConstraintHelper getTrackConstraintHelper() {
    return mTrackConstraintHelper;
  }

  @NonNull
  public static PublishedSetTrackRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the row root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PublishedSetTrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PublishedSetTrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates published_set_track_row and returns the binding created for its root.
    return ViewDataBinding.<PublishedSetTrackRowBinding>inflateInternal(inflater, R.layout.published_set_track_row, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PublishedSetTrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PublishedSetTrackRowBinding>inflateInternal(inflater, R.layout.published_set_track_row, null, false, component);
  }

  public static PublishedSetTrackRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PublishedSetTrackRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a row view already inflated from published_set_track_row; the cast
    // holds because the lookup uses this layout id.
    return (PublishedSetTrackRowBinding)bind(component, view, R.layout.published_set_track_row);
  }
}
