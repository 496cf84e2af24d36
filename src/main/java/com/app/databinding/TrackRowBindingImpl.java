/*
 * Keeps the views of one track row in step with a Track, a constraint helper, a purchase flag, a
 * network state observable, a position string and a click handler. Each setter stores its value,
 * sets one bit in mDirtyFlags and asks for a rebind. Observable inputs are also registered, so
 * their changes arrive through onFieldChange and set their own bits. executeBindings later takes
 * and clears all bits at once and rewrites only the views whose masks overlap them. A click on the
 * state button goes through mCallback1 into _internalCallbackOnClick, which forwards it to the
 * handler.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.Track;
import com.app.api.Artist;
import com.app.constraints.ConstraintRules;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import g0.KeyboardUtils;

import constraints.TrackConstraintHelper;

import l6.BindingCallback;

import handlers.TrackActionHandler;

import adapters.EqualizerHelper;

/**
 * Bits of mDirtyFlags: 0x1 purchase flag, 0x2 the track's download state field, 0x4 network state,
 * 0x8 the track's rules field, 0x10 track, 0x20 constraint helper, 0x40 position, 0x80 handler and
 * 0x100 full rebind; bits 0x1 to 0x8 follow local field ids 0 to 3.
 */
public class TrackRowBindingImpl extends TrackRowBinding implements BindingCallback.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views with an id but no binding expression get fixed slots 8 to 11 in the mapped array,
    // while slots 0 to 7 are found through tags that the constructor clears afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.remove_from_playlist_btn, 8);
    sViewsWithIds.put(R.id.titlePanel, 9);
    sViewsWithIds.put(R.id.track_title, 10);
    sViewsWithIds.put(R.id.change_track_position, 11);
  }

  @Nullable
  private final View.OnClickListener mCallback1;
  /**
   * Starts with all bits set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows the flags to 0x100.
   */
  private long mDirtyFlags = -1L;

  public TrackRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots cover the eight bound views plus the four listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private TrackRowBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
    // The 4 is the count of local observable fields, matching ids 0 to 3 in onFieldChange.
    super(bindingComponent, root, 4, (android.widget.ImageButton) bindings[11],
        (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[1],
        (android.widget.ImageButton) bindings[8], (android.widget.ImageView) bindings[7],
        (android.widget.LinearLayout) bindings[6], (android.widget.RelativeLayout) bindings[9],
        (android.widget.Button) bindings[5], (android.widget.TextView) bindings[4],
        (com.app.ui.custom.WidthWrappedText) bindings[2], (android.widget.LinearLayout) bindings[10],
        (android.widget.LinearLayout) bindings[0]);
    // Clears the tags that were used to find the bound views, and setRootTag then ties the root to
    // this binding.
    this.explicitMark.setTag(null);
    this.positionView.setTag(null);
    this.stateButton.setTag(null);
    this.stateWrapper.setTag(null);
    this.trackForeignAgent.setTag(null);
    this.trackRowAuthor.setTag(null);
    this.trackRowTitle.setTag(null);
    this.wrap.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new BindingCallback(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, which loses nothing because every mask in executeBindings
      // contains 0x100.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Ids 8, 9, 4, 6, 7 and 2 reach their setters through an unchecked cast, so a value of the
    // wrong type throws ClassCastException, while any other id returns false.
    boolean variableSet = true;
    if (8 == variableId) {
      setTrack((com.app.Track) variable);
    } else if (9 == variableId) {
      setTrackConstraintHelper((TrackConstraintHelper) variable);
    } else if (4 == variableId) {
      setIsPurchasedObservable((ObservableBoolean) variable);
    } else if (6 == variableId) {
      setNetworkStateObservable((NetworkStateObservable) variable);
    } else if (7 == variableId) {
      setPosition((String) variable);
    } else if (2 == variableId) {
      setHandler((TrackActionHandler) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrack(@Nullable com.app.Track Track) {
    this.mTrack = Track;
    synchronized (this) {
      // Bit 0x10 refreshes the title, author, marks, download state and constraints, and it
      // re-registers listeners on the new track's observable fields.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setTrackConstraintHelper(@Nullable TrackConstraintHelper trackConstraintHelper) {
    this.mTrackConstraintHelper = trackConstraintHelper;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setIsPurchasedObservable(@Nullable ObservableBoolean isPurchasedObservable) {
    // Registering under local id 0 moves the change listener from the old observable to the new
    // one, and later changes arrive in onChangeIsPurchasedObservable.
    updateRegistration(0, isPurchasedObservable);
    this.mIsPurchasedObservable = isPurchasedObservable;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setNetworkStateObservable(@Nullable NetworkStateObservable networkStateObservable) {
    updateRegistration(2, networkStateObservable);
    this.mNetworkStateObservable = networkStateObservable;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setPosition(@Nullable String position) {
    this.mPosition = position;
    synchronized (this) {
      // Only mask 0x140 overlaps 0x40, so a position change rewrites positionView alone; for
      // example 0x40 & 0x13f is 0, which skips the track block.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable TrackActionHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      // The handler is read only at click time, so no mask contains 0x80 alone and no view is
      // rewritten.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index given to updateRegistration; true marks the binding dirty and
    // schedules a rebind, and false ignores the event.
    switch (localFieldId) {
      case 0:
        return onChangeIsPurchasedObservable((ObservableBoolean) object, fieldId);
      case 1:
        return onChangeTrackDownloadStateObservableField((ObservableField<com.app.Track.DownloadState>) object, fieldId);
      case 2:
        return onChangeNetworkStateObservable((NetworkStateObservable) object, fieldId);
      case 3:
        return onChangeTrackMConstraintRules((ObservableField<ConstraintRules>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIsPurchasedObservable(ObservableBoolean IsPurchasedObservable,
                                                int fieldId) {
    // Only fieldId 0, a change to the whole observable, sets a bit; any other id returns false.
    // The three handlers below follow the same rule.
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeTrackDownloadStateObservableField(
      ObservableField<com.app.Track.DownloadState> TrackDownloadStateObservableField, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeNetworkStateObservable(
      NetworkStateObservable NetworkStateObservable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeTrackMConstraintRules(
      ObservableField<ConstraintRules> TrackMConstraintRules, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and zeroing the flags under the lock means a setter that runs during this pass sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each field is read once into a local, so the whole pass works from one set of values.
    com.app.Track track = mTrack;
    TrackConstraintHelper trackConstraintHelper = mTrackConstraintHelper;
    ObservableBoolean isPurchasedObservable = mIsPurchasedObservable;
    NetworkStateObservable networkStateObservable = mNetworkStateObservable;
    String position = mPosition;
    String trackName = null;
    String trackArtistText = null;
    boolean trackNameNull = false;
    int explicitMarkVisibility = 0;
    int foreignAgentVisibility = 0;
    Track.DownloadState trackDownloadState = null;
    ConstraintRules trackConstraintRules = null;

    // 0x13f covers every input except position and handler, and neither is read in this block.
    if ((dirtyFlags & 0x13fL) != 0) {
      if ((dirtyFlags & 0x110L) != 0) {
        boolean trackHasStatuses = false;
        boolean trackIsFavorite = false;
        Artist trackArtist = null;
        // With a null track the name and artist stay null and both booleans stay false, so both
        // marks are hidden and the author text is formatted from null.
        if (track != null) {
          trackName = track.getName();
          trackHasStatuses = track.hasStatuses();
          trackArtist = track.getArtist();
          trackIsFavorite = track.isFavorite();
        }
        dirtyFlags |= trackHasStatuses ? 0x1000L : 0x800L;
        dirtyFlags |= trackIsFavorite ? 0x400L : 0x200L;
        trackNameNull = trackName == null;
        explicitMarkVisibility = trackHasStatuses ? View.VISIBLE : View.GONE;
        foreignAgentVisibility = trackIsFavorite ? View.VISIBLE : View.GONE;
        dirtyFlags |= trackNameNull ? 0x4000L : 0x2000L;
        trackArtistText = KeyboardUtils.formatArtist(trackArtist != null ? trackArtist.getName() : null);
      }
      if ((dirtyFlags & 0x132L) != 0) {
        ObservableField<Track.DownloadState> trackDownloadStateObservableField =
            track != null ? track.downloadStateField : null;
        // Re-registering whenever the track changes makes local id 1 follow the current track's
        // downloadStateField; a null track passes null and drops the old listener.
        updateRegistration(1, trackDownloadStateObservableField);
        if (trackDownloadStateObservableField != null) {
          trackDownloadState = trackDownloadStateObservableField.get();
        }
      }
      if ((dirtyFlags & 0x13dL) != 0) {
        ObservableField<ConstraintRules> trackMConstraintRules =
            track != null ? track.rules : null;
        // Local id 3 follows the current track's rules field in the same way.
        updateRegistration(3, trackMConstraintRules);
        if (trackMConstraintRules != null) {
          trackConstraintRules = trackMConstraintRules.get();
        }
      }
    }
    // The flag is read only when a constraint-related bit is set, and a null observable gives
    // false.
    boolean isPurchased = (dirtyFlags & 0x13dL) != 0 && isPurchasedObservable != null
        ? isPurchasedObservable.get() : false;
    // A null name becomes an empty string before formatting; with no track bit set the value stays
    // null and is never applied.
    String trackTitleText = (dirtyFlags & 0x110L) != 0
        ? KeyboardUtils.formatTitle(trackNameNull ? "" : trackName) : null;

    if ((dirtyFlags & 0x100L) != 0) {
      // Only a full rebind attaches the listener, which needs no reattaching because the callback
      // reads handler, position and track when clicked.
      this.stateButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x140L) != 0) {
      TextViewBindingAdapter.setText(this.positionView, position);
      // Both adapters receive the same string: the text is set first, then bindPosition runs.
      app.attrs.TrackViewsKt.bindPosition(this.positionView, position);
    }
    if ((dirtyFlags & 0x110L) != 0) {
      this.explicitMark.setVisibility(explicitMarkVisibility);
      this.trackForeignAgent.setVisibility(foreignAgentVisibility);
      TextViewBindingAdapter.setText(this.trackRowAuthor, trackArtistText);
      TextViewBindingAdapter.setText(this.trackRowTitle, trackTitleText);
    }
    if ((dirtyFlags & 0x132L) != 0) {
      // Runs when the track, its download state or the helper changes; the state is null when the
      // track or its field is null.
      EqualizerHelper.bindDownloadState(this.stateButton, trackDownloadState, track, trackConstraintHelper, 8);
    }
    if ((dirtyFlags & 0x13dL) != 0) {
      // Author and title get identical arguments, so both reflect the same rules, network state
      // and purchase flag.
      EqualizerHelper.bindTrackConstraints(this.trackRowAuthor, trackConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchased);
      EqualizerHelper.bindTrackConstraints(this.trackRowTitle, trackConstraintRules, track, trackConstraintHelper, networkStateObservable, isPurchased);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    TrackActionHandler handler = mHandler;
    String position = mPosition;
    com.app.Track track = mTrack;
    boolean handlerJavaLangObjectNull = false;
    handlerJavaLangObjectNull = (handler) != (null);

    // With no handler the click is ignored, and the boolean tells whether a position is set: a
    // null position gives false, while "3" gives true.
    if (handlerJavaLangObjectNull) {
      boolean positionJavaLangObjectNull = false;

      positionJavaLangObjectNull = (position) == (null);
      if (positionJavaLangObjectNull) {
        handler.onStateButtonClick(track, false);
      }
      else {
        handler.onStateButtonClick(track, true);
      }
    }
  }
}
