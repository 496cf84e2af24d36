package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.app.ui.custom.IconTextMenuItem;
import com.p74.player.R;

import net.solnoto.core.model.ConstraintRules;
import net.solnoto.core.model.Track;

import app.track.TrackMenuPopup;

public class TrackMenuBindingImpl extends TrackMenuBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot indexes for views found by id; slots 0 to 2 (root, download item, progress bar) are
    // tagged views, giving twelve slots in total.
    sViewsWithIds.put(R.id.itemAllTracks, 3);
    sViewsWithIds.put(R.id.itemInfo, 4);
    sViewsWithIds.put(R.id.itemShare, 5);
    sViewsWithIds.put(R.id.itemDontSuggest, 6);
    sViewsWithIds.put(R.id.itemEqualizer, 7);
    sViewsWithIds.put(R.id.itemTimer, 8);
    sViewsWithIds.put(R.id.itemAdd, 9);
    sViewsWithIds.put(R.id.itemLike, 10);
    sViewsWithIds.put(R.id.itemDislike, 11);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final ProgressBar progressBar;
  private long mDirtyFlags = -1;

  public TrackMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private TrackMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2: slot 0 observes track.downloadStatus, slot 1 observes track.progress.
    super(bindingComponent, root, 2
        , (IconTextMenuItem) bindings[9]
        , (IconTextMenuItem) bindings[3]
        , (IconTextMenuItem) bindings[11]
        , (IconTextMenuItem) bindings[6]
        , (IconTextMenuItem) bindings[1]
        , (IconTextMenuItem) bindings[7]
        , (IconTextMenuItem) bindings[4]
        , (IconTextMenuItem) bindings[10]
        , (IconTextMenuItem) bindings[5]
        , (IconTextMenuItem) bindings[8]
        );
    this.itemDownload.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar = (android.widget.ProgressBar) bindings[2];
    this.progressBar.setTag(null);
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
      // Flag bits: 0x1 download status changed, 0x2 progress changed, 0x4 track set, 0x8 full
      // rebind.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setTrack((Track) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentIndex) {
    switch (localFieldId) {
      case 0 :
        return onChangeTrackDownloadStatus((ObservableField<Track.DownloadState>) variable, bindingComponentIndex);
      case 1 :
        return onChangeTrackProgress((ObservableInt) variable, bindingComponentIndex);
      default: return false;
    }
  }
  private boolean onChangeTrackDownloadStatus(ObservableField<Track.DownloadState> TrackDownloadStatus, int fieldId) {
    // Only a whole-value change (field id 0) marks the bit and returns true to ask for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTrackProgress(ObservableInt TrackProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setTrack(@Nullable Track track) {
    this.track = track;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.track;
    ObservableField<Track.DownloadState> trackDownloadStatus = null;
    int itemDownloadIcon = 0;
    int androidxDatabindingViewDataBindingSafeUnboxTrackDownloadStatusIIcon = 0;
    int progressBarVisibility = 0;
    Track.DownloadState trackDownloadStatusGetValueI = null;
    ObservableInt trackProgress = null;
    boolean trackDownloadStatusGetValueClassEqualsQueuedforDownload = false;
    int progressBarProgress = 0;
    ConstraintRules trackConstraints = null;

    // 0xd = 0x1|0x4|0x8 covers the icon and visibility; 0xe = 0x2|0x4|0x8 covers progress.
    if ((dirtyFlags & 0xfL) != 0) {


        if ((dirtyFlags & 0xdL) != 0) {
      if (track != null) {
        // read track.constraints
        trackConstraints = track.getConstraints();
        // read track.downloadStatus
        trackDownloadStatus = track.downloadStatus;
      }
      // Moves the listener to the current track's status; a null track drops it, so an old track
      // no longer triggers binds.
      updateRegistration(0, trackDownloadStatus);

      if (trackDownloadStatus != null) {
        // read track.downloadStatus.get()
        trackDownloadStatusGetValueI = trackDownloadStatus.get();
      }
      // Only QUEUED_FOR_DOWNLOAD shows the progress bar; a null status or any other state hides
      // it.
      trackDownloadStatusGetValueClassEqualsQueuedforDownload = (trackDownloadStatusGetValueI == Track.DownloadState.QUEUED_FOR_DOWNLOAD);
      // read TrackMenuPopup.resolveDownloadIcon(track.downloadStatus.get(), track.constraints)
      androidxDatabindingViewDataBindingSafeUnboxTrackDownloadStatusIIcon = TrackMenuPopup.resolveDownloadIcon(trackDownloadStatusGetValueI, trackConstraints);
      if((dirtyFlags & 0xdL) != 0) {
        if(trackDownloadStatusGetValueClassEqualsQueuedforDownload) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
    if(trackDownloadStatusGetValueClassEqualsQueuedforDownload) {
      // val itemDownloadIcon
      itemDownloadIcon = androidxDatabindingViewDataBindingSafeUnboxTrackDownloadStatusIIcon;
      // val progressBar.visibility
      progressBarVisibility = View.VISIBLE;
    }
    else {
      // val itemDownloadIcon
      itemDownloadIcon = androidxDatabindingViewDataBindingSafeUnboxTrackDownloadStatusIIcon;
      // val progressBar.visibility
      progressBarVisibility = View.GONE;
    }
      }


        if ((dirtyFlags & 0xeL) != 0) {
      if (track != null) {
        // read track.progress
        trackProgress = track.progress;
      }
      // Follows the current track's progress the same way, unregistering when there is none;
      // progress then falls back to 0.
      updateRegistration(1, trackProgress);

      if (trackProgress != null) {
        // read track.progress.get()
        progressBarProgress = trackProgress.get();
      }
    }
    }
    // Views are touched only for the bits that changed, so a progress tick leaves the icon alone.
    if ((dirtyFlags & 0xdL) != 0) {
      this.itemDownload.setIconRes(itemDownloadIcon);
      this.progressBar.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.progressBar.setProgress(progressBarProgress);
    }
  }
}
