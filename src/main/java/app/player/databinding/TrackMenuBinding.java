/*
 * Abstract data binding for a track's popup menu. It holds ten IconTextMenuItem rows, such as add,
 * like, download and timer, plus the bound Track. The rows are set once from the views a subclass
 * passes to the constructor, and the track changes only through the abstract setTrack.
 */
package app.player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ui.custom.IconTextMenuItem;

import net.solnoto.core.model.Track;

public abstract class TrackMenuBinding extends ViewDataBinding {
  @NonNull
  public final IconTextMenuItem itemAdd;

  @NonNull
  public final IconTextMenuItem itemAllTracks;

  @NonNull
  public final IconTextMenuItem itemDislike;

  @NonNull
  public final IconTextMenuItem itemDontSuggest;

  @NonNull
  public final IconTextMenuItem itemDownload;

  @NonNull
  public final IconTextMenuItem itemEqualizer;

  @NonNull
  public final IconTextMenuItem itemInfo;

  @NonNull
  public final IconTextMenuItem itemLike;

  @NonNull
  public final IconTextMenuItem itemShare;

  @NonNull
  public final IconTextMenuItem itemTimer;

  /**
   * Protected so the subclass can store and read it. The setter's contract allows null.
   */
  protected Track track;

  /**
   * The argument order is fixed, and a subclass must pass its views in this same order. Swapping
   * two arguments would wire the wrong rows.
   */
  protected TrackMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconTextMenuItem itemAdd, IconTextMenuItem itemAllTracks, IconTextMenuItem itemDislike,
      IconTextMenuItem itemDontSuggest, IconTextMenuItem itemDownload, IconTextMenuItem itemEqualizer,
      IconTextMenuItem itemInfo, IconTextMenuItem itemLike, IconTextMenuItem itemShare,
      IconTextMenuItem itemTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAdd = itemAdd;
    this.itemAllTracks = itemAllTracks;
    this.itemDislike = itemDislike;
    this.itemDontSuggest = itemDontSuggest;
    this.itemDownload = itemDownload;
    this.itemEqualizer = itemEqualizer;
    this.itemInfo = itemInfo;
    this.itemLike = itemLike;
    this.itemShare = itemShare;
    this.itemTimer = itemTimer;
  }

  public abstract void setTrack(@Nullable Track track);
}
