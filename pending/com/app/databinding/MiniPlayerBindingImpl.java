/*
 * Binds a mini player layout to three inputs and pushes them into its views: a Track, a
 * TrackConstraintHelper and an observable download state. Each setter stores its value, sets one
 * bit in mDirtyFlags and requests a rebind. A set() on the observable field sets the same bit
 * through onFieldChange. executeBindings then takes and clears those bits under a lock. It
 * refreshes only the views whose inputs are covered by the bits that were set.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

import adapters.EqualizerHelper;

public class MiniPlayerBindingImpl extends MiniPlayerBinding  {

  /**
   * The layout has no included sub-layouts, so there is nothing to map here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the seek bar and play/pause ids to slots 5 and 6 of the array that mapBindings fills.
   * Slots 0 to 4 are filled without an id entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.seek_bar_playback_progress, 5);
    sViewsWithIds.put(R.id.button_play_pause, 6);
  }

  /**
   * Pending-change bits: 0x1 is the download-state field, 0x2 the track, 0x4 the constraint helper
   * and 0x8 a full invalidation. The value starts as -1, with every bit set, until the
   * constructor's invalidateAll narrows it to 8.
   */
  private long mDirtyFlags = -1;

  public MiniPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, indices 0 to 6, match the array casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observable slots. Only slot 0, the download-state field, is ever
    // registered.
    super(bindingComponent, root, 1
        , (android.widget.ImageButton) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.SeekBar) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings used to locate these views.
    this.buttonTrackDownload.setTag(null);
    this.container.setTag(null);
    this.stateButton.setTag(null);
    this.textArtistName.setTag(null);
    this.textTrackName.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings fills every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs. Bit 0x8 alone passes both masks in executeBindings, so it forces
      // every binding block to run.
      mDirtyFlags = 8L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Routes by variable id: 8 to setTrack, 9 to setTrackConstraintHelper and 1 to the
      // download-state field. Any other id returns false. A value of the wrong type throws
      // ClassCastException at the cast.
      if (8 == variableId) {
        setTrack((com.app.Track) variable);
      }
      else if (9 == variableId) {
        setTrackConstraintHelper((TrackConstraintHelper) variable);
      }
      else if (1 == variableId) {
        setDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setDownloadStateObservableField(
      @Nullable ObservableField<Track.DownloadState> DownloadStateObservableField) {
    // Registers a listener on slot 0 so that later set() calls on this field reach onFieldChange.
    // Passing null leaves slot 0 observing nothing.
    updateRegistration(0, DownloadStateObservableField);
    this.mDownloadStateObservableField = DownloadStateObservableField;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setTrack(@Nullable com.app.Track Track) {
    this.mTrack = Track;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper) {
    this.mTrackConstraintHelper = TrackConstraintHelper;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is ever registered; any other slot returns false and causes no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeDownloadStateObservableField((androidx.databinding.ObservableField<com.app.Track.DownloadState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDownloadStateObservableField(ObservableField<Track.DownloadState> DownloadStateObservableField,
      int fieldId) {
    // Field id 0 is the whole-value change a set() reports. Marking bit 0x1 and returning true
    // asks for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags in one locked step. A setter running during this pass then sets
    // fresh bits for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String trackName = null;
    com.app.api.Artist trackArtist = null;
    androidx.databinding.ObservableField<com.app.Track.DownloadState> downloadStateObservableField = mDownloadStateObservableField;
    com.app.Track track = mTrack;
    java.lang.String trackArtistName = null;
    android.widget.ImageView bindingsStateButton = null;
    com.app.Track.DownloadState DownloadStateObservableFieldGet = null;
    TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;

    // 0xf covers all four bits, so any input change reruns the download binding. For example, a
    // helper-only change (0x4) still reaches this block, and the track it passes is read from
    // mTrack even though bit 0x2 is clear.
    if ((dirtyFlags & 0xfL) != 0) {
        if (downloadStateObservableField != null) {
          // read downloadStateObservableField.get()
          DownloadStateObservableFieldGet = downloadStateObservableField.get();
        }
    }
    // 0xa means the track (0x2) or a full invalidation (0x8). With only 0x1 and 0x4 set, 0x5 & 0xa
    // is 0, so the text views and state button keep their values.
    if ((dirtyFlags & 0xaL) != 0) {
        // A null track leaves both names null, and setText then clears both text views.
        if (track != null) {
          // read track.name
          trackName = track.getName();
          // read track.artist
          trackArtist = track.getArtist();
        }
        if (trackArtist != null) {
          // read track.artist.name
          trackArtistName = trackArtist.getName();
        }
        bindingsStateButton = stateButton;
    }
    // batch finished
    if ((dirtyFlags & 0xfL) != 0) {
        EqualizerHelper.bindDownloadState(this.buttonTrackDownload, DownloadStateObservableFieldGet, track, trackConstraintHelper, 4);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        EqualizerHelper.bindTrackState(bindingsStateButton, track);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textArtistName, trackArtistName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTrackName, trackName);
    }
  }
}
