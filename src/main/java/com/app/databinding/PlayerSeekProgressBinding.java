/*
 * Gives callers typed references to the seek bar and the current-time and total-time labels of
 * R.layout.player_seek_progress. The inflate overloads lead to inflateInternal with this layout
 * id, and bind attaches to a view tree that is already inflated.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public abstract class PlayerSeekProgressBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar seekProgress;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  protected PlayerSeekProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekProgress, TextView tvCurrentTime, TextView tvTotalTime) {
    // _localFieldCount tells the superclass how many observable slots to reserve.
    super(_bindingComponent, _root, _localFieldCount);
    this.seekProgress = seekProgress;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @NonNull
  public static PlayerSeekProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerSeekProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerSeekProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates player_seek_progress and returns the binding created for its root.
    return ViewDataBinding.<PlayerSeekProgressBinding>inflateInternal(inflater, R.layout.player_seek_progress, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PlayerSeekProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlayerSeekProgressBinding>inflateInternal(inflater, R.layout.player_seek_progress, null, false, component);
  }

  public static PlayerSeekProgressBinding bind(@NonNull View view) {
    // Resolves the binding for a view already inflated from player_seek_progress.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerSeekProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlayerSeekProgressBinding)bind(component, view, R.layout.player_seek_progress);
  }
}
