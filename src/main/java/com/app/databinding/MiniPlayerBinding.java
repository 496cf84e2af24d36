/*
 * Declares the views and bindable variables of the mini player layout, plus static ways to obtain
 * a binding for it. bind wraps a view that is already inflated, and inflate builds
 * R.layout.mini_player. Overloads without a component argument pass DataBindingUtil's default
 * component. The three variables are stored here but set only through abstract setters, so the
 * subclass can mark dirty bits and schedule a rebind on each change. The getters return the last
 * value set, which may be null.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

public abstract class MiniPlayerBinding extends ViewDataBinding {

    /**
     * Views of the layout. Each final field is assigned once in the constructor.
     */
    @NonNull
  public final ImageButton buttonPlayPause;
  @NonNull
  public final ImageView buttonTrackDownload;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final SeekBar seekBarPlaybackProgress;
  @NonNull
  public final ImageView stateButton;
  @NonNull
  public final TextView textArtistName;
  @NonNull
  public final TextView textTrackName;
  /**
   * Inputs of the layout. Only the subclass setters write them, and the getters below read them
   * back.
   */
  @Bindable
  protected ObservableField<Track.DownloadState> mDownloadStateObservableField;
  @Bindable
  protected Track mTrack;
  @Bindable
  protected TrackConstraintHelper mTrackConstraintHelper;
  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass may register.
   */
  protected MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonPlayPause, ImageView buttonTrackDownload, ConstraintLayout container,
      SeekBar seekBarPlaybackProgress, ImageView stateButton, TextView textArtistName,
      TextView textTrackName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPlayPause = buttonPlayPause;
    this.buttonTrackDownload = buttonTrackDownload;
    this.container = container;
    this.seekBarPlaybackProgress = seekBarPlaybackProgress;
    this.stateButton = stateButton;
    this.textArtistName = textArtistName;
    this.textTrackName = textTrackName;
  }

  public static MiniPlayerBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MiniPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for the view is one for layout mini_player.
    return (MiniPlayerBinding)bind(component, view, R.layout.mini_player);
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (MiniPlayerBinding)inflateInternal(inflater, R.layout.mini_player, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false. The returned root is detached, and no parent
    // layout parameters apply.
    return (MiniPlayerBinding)inflateInternal(inflater, R.layout.mini_player, null, false, component);
  }

  /**
   * Replaces the observed field; the subclass registers the new one in place of the previous one.
   */
  public abstract void setDownloadStateObservableField(
      @Nullable ObservableField<Track.DownloadState> downloadStateObservableField);

  @Nullable
  public ObservableField<Track.DownloadState> getDownloadStateObservableField() {
    return mDownloadStateObservableField;
  }

  /**
   * The subclass stores the track and requests a rebind of the views that show it.
   */
  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public Track getTrack() {
    return mTrack;
  }

  /**
   * The subclass stores the helper, which only the download-state binding uses.
   */
  public abstract void setTrackConstraintHelper(
      @Nullable TrackConstraintHelper trackConstraintHelper);

  @Nullable
  public TrackConstraintHelper getTrackConstraintHelper() {
    return mTrackConstraintHelper;
  }
}
