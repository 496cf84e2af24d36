/*
 * Abstract data binding for one track row, holding the artist and title text views and the bound
 * Track. A subclass must implement setTrack.
 */
package app.player.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.solnoto.core.model.Track;

public abstract class TrackItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView artistView;

  @NonNull
  public final TextView titleView;

  /**
   * Null is allowed and means no track is shown.
   */
  protected Track track;

  protected TrackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView artistView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistView = artistView;
    this.titleView = titleView;
  }

  public abstract void setTrack(@Nullable Track track);
}
