/*
 * Abstract data binding for the mini player bar, with typed references to its seek bar, title,
 * artist, album art, background and play/pause button. It also holds two bound variables, a Track
 * and a TrackConstraintHelper kept as viewModel, which a subclass sets through the abstract
 * setters. The inflate overloads create the concrete binding from R.layout.mini_player.
 */
package app.player.databinding;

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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

import net.solnoto.core.model.Track;

import constraints.TrackConstraintHelper;

public abstract class MiniPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView albumArtView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView artistView;

  @NonNull
  public final ImageButton playPauseButton;

  /**
   * Written only through setTrack and read back with getTrack. Null means no track is bound.
   */
  protected Track track;

  /**
   * Written through the abstract setViewModel. This class offers no getter for it.
   */
  protected TrackConstraintHelper viewModel;

  protected MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, SeekBar seekBar, TextView titleView, ImageView albumArtView,
      ImageView backgroundView, TextView artistView, ImageButton playPauseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.titleView = titleView;
    this.albumArtView = albumArtView;
    this.backgroundView = backgroundView;
    this.artistView = artistView;
    this.playPauseButton = playPauseButton;
  }

  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public Track getTrack() {
    return track;
  }

  public abstract void setViewModel(@Nullable TrackConstraintHelper viewModel);

  /**
   * Delegates to the four-argument overload with the binding component from
   * DataBindingUtil.getDefaultComponent.
   */
  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on mini_player being bound to a subclass of this type.
    return (MiniPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mini_player, root,
        attachToRoot, component);
  }
}
