/*
 * Gives callers typed references to the twelve views of R.layout.player_lyrics: lyrics text and
 * preview, scroll view, gradient and triangle images, error image and text, two progress bars, the
 * support button and the card root. The class declares no bindable variables. Every inflate
 * overload ends in inflateInternal with this layout id. The bind overloads attach a binding to a
 * view tree that is already inflated.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public abstract class PlayerLyricsBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSupport;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button lyricsButtonPreview;

  @NonNull
  public final CardView lyricsCardview;

  @NonNull
  public final ImageView lyricsGradient;

  @NonNull
  public final ScrollView lyricsScrollview;

  @NonNull
  public final TextView lyricsText;

  @NonNull
  public final TextView lyricsTextPreview;

  @NonNull
  public final ImageView lyricsTriangle;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbWannaText;

  /**
   * Arguments arrive in the same order as the fields; _localFieldCount is the number of observable
   * slots the superclass reserves.
   */
  protected PlayerLyricsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSupport, ImageView errorImg, TextView errorText, Button lyricsButtonPreview,
      CardView lyricsCardview, ImageView lyricsGradient, ScrollView lyricsScrollview,
      TextView lyricsText, TextView lyricsTextPreview, ImageView lyricsTriangle,
      ProgressBar pbLoading, ProgressBar pbWannaText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSupport = buttonSupport;
    this.errorImg = errorImg;
    this.errorText = errorText;
    this.lyricsButtonPreview = lyricsButtonPreview;
    this.lyricsCardview = lyricsCardview;
    this.lyricsGradient = lyricsGradient;
    this.lyricsScrollview = lyricsScrollview;
    this.lyricsText = lyricsText;
    this.lyricsTextPreview = lyricsTextPreview;
    this.lyricsTriangle = lyricsTriangle;
    this.pbLoading = pbLoading;
    this.pbWannaText = pbWannaText;
  }

  @NonNull
  public static PlayerLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated view to root, and root also
    // supplies its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates player_lyrics and returns the binding created for its root view.
    return ViewDataBinding.<PlayerLyricsBinding>inflateInternal(inflater, R.layout.player_lyrics, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PlayerLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlayerLyricsBinding>inflateInternal(inflater, R.layout.player_lyrics, null, false, component);
  }

  public static PlayerLyricsBinding bind(@NonNull View view) {
    // Looks up the binding for a view tree already inflated from player_lyrics, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerLyricsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup uses this class's layout id.
    return (PlayerLyricsBinding)bind(component, view, R.layout.player_lyrics);
  }
}
