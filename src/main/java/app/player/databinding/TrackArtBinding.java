/*
 * Abstract data binding for a track's artwork: one ImageView plus a protected Track variable that
 * a subclass fills and binds. It declares no setter of its own.
 */
package app.player.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.solnoto.core.model.Track;

public abstract class TrackArtBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  protected Track track;

  protected TrackArtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
