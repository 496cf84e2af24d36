/*
 * Binds a Track's title and artist name into the two text views of a row. setTrack, or setVariable
 * with id 6, stores the track, marks bit 0x1 and requests a rebind; invalidateAll marks 0x2.
 * executeBindings takes and clears the flags. If either bit is set, it reads the title and the
 * artist name with null checks and writes them to the views.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.solnoto.core.model.Artist;
import net.solnoto.core.model.Track;

public class TrackItemBindingImpl extends TrackItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1 so the binding stays pending until the constructor's invalidateAll replaces it
   * with 0x2.
   */
  private long mDirtyFlags = -1;

  public TrackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, matching the casts below: the root LinearLayout at 0, the title at 1 and the
    // artist at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TrackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.artistView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than 6 is refused with false and changes nothing.
    boolean variableSet = true;
    if (6 == variableId) {
      setTrack((Track) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentIndex) {
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  public void setTrack(@Nullable Track track) {
    this.track = track;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setTrack that lands during this pass
    // marks the binding dirty again.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.track;

    Artist trackArtist = null;
    String artistName = null;
    String trackTitle = null;
    // Each level is checked for null, so a missing track or artist gives null text, not an
    // exception. For example, a track titled "Intro" with no artist sets the title view to "Intro"
    // and passes null to the artist view.
    if ((dirtyFlags & 0x3L) != 0) {
      if (track != null) {
        // read track.artist
        trackArtist = track.getArtist();
        // read track.title
        trackTitle = track.getTitle();
      }
      if (trackArtist != null) {
        // read track.artist.name
        artistName = trackArtist.getName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.artistView, artistName);
      TextViewBindingAdapter.setText(this.titleView, trackTitle);
    }
  }
}
