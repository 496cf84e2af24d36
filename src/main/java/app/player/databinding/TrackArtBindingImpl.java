/*
 * Binds a Track's artwork into an ImageView. Setting variable id 6 stores the track and marks bit
 * 0x1, and invalidateAll marks 0x2; both then call requestRebind. executeBindings takes and clears
 * the flags. If either bit was set, it hands the image view and the track to
 * DownloadIconBinder.loadTrackImage.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.solnoto.core.model.Track;

import app.download.ui.DownloadIconBinder;

public class TrackArtBindingImpl extends TrackArtBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 means the track changed and 0x2 means a full refresh. The starting value of -1 keeps
   * the binding pending until the constructor's invalidateAll sets 0x2.
   */
  private long mDirtyFlags = -1;

  public TrackArtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: slot 0 holds the root ConstraintLayout and slot 1 the image view. No id map is
    // used.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TrackArtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageView.setTag(null);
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
    boolean variableSet = true;
    if (6 == variableId) {
      // 0x1 is the track bit that executeBindings reads with 0x3.
      this.track = (Track) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // Notifies observers of property 6 before the rebind is scheduled.
      notifyPropertyChanged(6);
      super.requestRebind();
    } else {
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
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock. A setVariable that arrives during this pass
    // therefore marks the binding dirty again instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.track;

    // A null track is passed unchanged to loadTrackImage.
    if ((dirtyFlags & 0x3L) != 0) {
      DownloadIconBinder.loadTrackImage(this.imageView, track);
    }
  }
}
