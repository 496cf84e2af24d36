/*
 * Binds the full player screen: it resolves plain views and five nested bindings from lookup
 * tables, then records what changed in a bit mask and redraws only that. setTrack, or a change
 * reported by a nested binding, sets a bit and requests a rebind. executeBindings then takes and
 * clears the mask, pushes the track into the like controls and the player image when needed, and
 * runs each nested binding's pending work. invalidateAll marks everything stale, both here and in
 * each nested binding.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.p74.player.R;

import app.download.ui.DownloadIconBinder;
import net.solnoto.core.model.Track;

public class FullPlayerBindingImpl extends FullPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: 0x1 controls, 0x2 seek progress, 0x4 like controls, 0x8 lyrics, 0x10 header,
     * 0x20 track, 0x40 full rebind. Starting with all bits set keeps hasPendingBindings true until
     * the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are thirteen slots. The view at index 0 contains four nested layouts stored at
        // indices 4 to 7, and the view at index 1 contains one stored at index 3. The id table
        // puts the remaining plain views at 8 to 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0,
                new String[]{"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"},
                new int[]{4, 5, 6, 7},
                new int[]{R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
        sIncludes.setIncludes(1,
                new String[]{"big_player_header"},
                new int[]{3},
                new int[]{R.layout.big_player_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingTrackProgressBar, 8);
        sViewsWithIds.put(R.id.player_swipe_area, 9);
        sViewsWithIds.put(R.id.background_frame, 10);
        sViewsWithIds.put(R.id.adPlayerPlace, 11);
        sViewsWithIds.put(R.id.lyrics_button_space, 12);
    }

    public FullPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to its declared type in the parent's parameter order. The 5 is the number of
     * observable slots and matches the cases in onFieldChange. The constructor ends with
     * invalidateAll so that the first pass binds everything.
     */
    private FullPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[11]
                , (FrameLayout) bindings[10]
                , (TrackItemBinding) bindings[3]
                , (ProgressBar) bindings[8]
                , (Space) bindings[12]
                , (LyricsBinding) bindings[7]
                , (PlayerControlsBinding) bindings[5]
                , (LikeControlsBinding) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (AbstractSeekBarBinding) bindings[4]
                , (FrameLayout) bindings[9]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[2]
        );
        // Marks each nested binding as contained in this one; their pending work is then run from
        // executeBindings below.
        setContainedBinding(this.seekProgressBinding);
        setContainedBinding(this.lyricsBinding);
        setContainedBinding(this.controlsBinding);
        setContainedBinding(this.likeControlsBinding);
        this.contentLayout.setTag(null);
        setContainedBinding(this.headerBinding);
        this.toolbar.setTag(null);
        this.playerImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        this.seekProgressBinding.invalidateAll();
        this.headerBinding.invalidateAll();
        this.controlsBinding.invalidateAll();
        this.likeControlsBinding.invalidateAll();
        this.lyricsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (seekProgressBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (controlsBinding.hasPendingBindings()) {
            return true;
        }
        if (likeControlsBinding.hasPendingBindings()) {
            return true;
        }
        if (lyricsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onControlsBindingChanged((PlayerControlsBinding) object, fieldId);
            case 1:
                return onSeekBindingChanged((TrackItemBinding) object, fieldId);
            case 2:
                return onLikeBindingChanged((LikeControlsBinding) object, fieldId);
            case 3:
                return onLyricsBindingChanged((LyricsBinding) object, fieldId);
            case 4:
                return onHeaderBindingChanged((AbstractSeekBarBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) sets this handler's bit and returns true. The
     * handlers below follow the same pattern, each with its own bit.
     */
    private boolean onSeekBindingChanged(TrackItemBinding SeekBinding, int fieldId) {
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

    private boolean onControlsBindingChanged(PlayerControlsBinding ControlsBinding, int fieldId) {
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

    private boolean onHeaderBindingChanged(AbstractSeekBarBinding HeaderBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLyricsBindingChanged(LyricsBinding LyricsBinding, int fieldId) {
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

    private boolean onLikeBindingChanged(LikeControlsBinding LikeBinding, int fieldId) {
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

    @Override
    public void setTrack(@Nullable Track Track) {
        this.track = Track;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the mask and clears it under the lock. A change that arrives during
        // the pass then sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.solnoto.core.model.Track Track = this.track;
        // 0x60 is the track bit or the full-rebind bit. Example: after setTrack only 0x20 is set,
        // and 0x20 & 0x60 is non-zero, so the like controls get the track and the image reloads. A
        // lyrics change alone (0x8) skips this block.
        if ((dirtyFlags & 0x60L) != 0) {
            this.likeControlsBinding.setTrack(Track);
            DownloadIconBinder.loadTrackImage(playerImage, Track);
        }
        // Nested bindings run after the track has been pushed, so the like controls apply the new
        // track in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.seekProgressBinding);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.headerBinding);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.controlsBinding);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.likeControlsBinding);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.lyricsBinding);
    }
}
