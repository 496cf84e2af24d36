/*
 * Binds the mini player bar to a track and a helper object. Title, artist and background image
 * follow the track, the album-art view shows the download state, and the play/pause button follows
 * the play state. Setters and the track's observable download and play states set dirty bits and
 * request a rebind. executeBindings updates only the views whose inputs changed and re-subscribes
 * to the current track's observables.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

import com.p74.player.R;

import app.attrs.TrackViewsKt;
import app.download.ui.DownloadIconBinder;
import androidx.databinding.adapters.TextViewBindingAdapter;
import net.solnoto.core.model.Artist;
import net.solnoto.core.model.Track;
import constraints.TrackConstraintHelper;

public class MiniPlayerBinding2 extends MiniPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: 0x1 download state, 0x2 play state, 0x4 track, 0x8 helper, 0x10 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        // Only the seek bar is found by id, at index 6. The views at 0 to 5 are found through
        // their binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.miniPlayerSeekBar, 6);
    }

    public MiniPlayerBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 download state, 1 play state. The seek bar at index 6 is passed
        // to the parent but not bound here.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[0]
                , (SeekBar) bindings[6]
                , (TextView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (ImageButton) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.albumArtView.setTag(null);
        this.backgroundView.setTag(null);
        this.artistView.setTag(null);
        this.playPauseButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 sets the track and id 7 sets the helper; any other id returns false.
        if (6 == variableId) {
            setTrack((Track) variable);
        } else if (7 == variableId) {
            setViewModel((TrackConstraintHelper) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTrackDownloadStateChanged((ObservableField<Track.DownloadState>) object, fieldId);
            case 1:
                return onTrackPlayStateChanged((ObservableField<Track.PlayState>) object, fieldId);
        }
        return false;
    }

    private boolean onTrackDownloadStateChanged(ObservableField<Track.DownloadState> downloadState, int fieldId) {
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

    private boolean onTrackPlayStateChanged(ObservableField<Track.PlayState> playState, int fieldId) {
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

    @Override
    public void setTrack(@Nullable Track Track) {
        this.track = Track;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TrackConstraintHelper viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trackTitle = null;
        net.solnoto.core.model.Track.DownloadState downloadState = null;
        net.solnoto.core.model.Track Track = this.track;
        Artist trackArtist = null;
        String trackArtistName = null;
        TrackConstraintHelper viewModel = this.viewModel;

        net.solnoto.core.model.Track.PlayState playState = null;
        ObservableField<net.solnoto.core.model.Track.DownloadState> TrackDownState = null;
        ObservableField<net.solnoto.core.model.Track.PlayState> TrackPlayState = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x14 is track or full rebind. With a null track the title and artist name stay null,
            // and a track with no artist also gives a null artist name.
            if ((dirtyFlags & 0x14L) != 0) {
                if (Track != null) {
                    trackTitle = Track.getTitle();
                    trackArtist = Track.trackArtistName();
                }
                if (trackArtist != null) {
                    trackArtistName = trackArtist.getName();
                }
            }
            // 0x1d is full rebind, helper, track or download state. The download observable is
            // registered in slot 0 before it is read, so later changes report 0x1.
            if ((dirtyFlags & 0x1dL) != 0) {
                if (Track != null) {
                    TrackDownState = Track.downloadStatus;
                }
                updateRegistration(0, TrackDownState);

                if (TrackDownState != null) {
                    downloadState = TrackDownState.get();
                }
            }
            // 0x16 is full rebind, track or play state. The play observable goes into slot 1, so
            // later changes report 0x2.
            if ((dirtyFlags & 0x16L) != 0) {
                if (Track != null) {
                    TrackPlayState = Track.playState;
                }
                updateRegistration(1, TrackPlayState);

                if (TrackPlayState != null) {
                    playState = TrackPlayState.get();
                }
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, trackTitle);
            DownloadIconBinder.loadTrackImage(this.backgroundView, Track);
            TextViewBindingAdapter.setText(this.artistView, trackArtistName);
        }
        // Example: a download state change sets only 0x1. Both 0x1 & 0x14 and 0x1 & 0x16 are zero,
        // so only the album art is rebound and the text and play button are left as they are.
        if ((dirtyFlags & 0x1dL) != 0) {
            DownloadIconBinder.bindDownloadView(this.albumArtView, downloadState, Track, viewModel);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TrackViewsKt.bindPlayButton(this.playPauseButton, playState);
        }
    }
}
