/*
 * Declares the view handles of the full player screen and one bindable Track. The handles are
 * plain views plus the bindings of nested layouts for seek progress, header, controls, like
 * controls and lyrics. A concrete subclass resolves every view and passes them to the constructor
 * in this fixed parameter order. Callers then set the track through setTrack and read it back with
 * getTrack.
 */
package app.player.databinding;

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

import net.solnoto.core.model.Track;

public abstract class FullPlayerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout backgroundFrame;
    @NonNull
    public final TrackItemBinding seekProgressBinding;
    @NonNull
    public final ProgressBar loadingProgressBar;
    @NonNull
    public final Space lyricsButtonSpace;
    @NonNull
    public final LyricsBinding lyricsBinding;
    @NonNull
    public final PlayerControlsBinding controlsBinding;
    @NonNull
    public final LikeControlsBinding likeControlsBinding;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AbstractSeekBarBinding headerBinding;
    @NonNull
    public final FrameLayout adPlaceholder;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView playerImage;

    /**
     * Parameter order must match the order in which the subclass passes its resolved views. Each
     * view is stored unchanged in a final field, so the handles cannot change after construction.
     */
    protected FullPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
							  ,RelativeLayout rootLayout, FrameLayout backgroundFrame, TrackItemBinding seekProgressBinding, ProgressBar loadingProgressBar, Space lyricsButtonSpace, LyricsBinding lyricsBinding, PlayerControlsBinding controlsBinding, LikeControlsBinding likeControlsBinding, ConstraintLayout contentLayout, AbstractSeekBarBinding headerBinding, FrameLayout adPlaceholder, Toolbar toolbar, ImageView playerImage) {
		super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backgroundFrame = backgroundFrame;
        this.seekProgressBinding = seekProgressBinding;
        this.loadingProgressBar = loadingProgressBar;
        this.lyricsButtonSpace = lyricsButtonSpace;
        this.lyricsBinding = lyricsBinding;
        this.controlsBinding = controlsBinding;
        this.likeControlsBinding = likeControlsBinding;
        this.contentLayout = contentLayout;
        this.headerBinding = headerBinding;
        this.adPlaceholder = adPlaceholder;
        this.toolbar = toolbar;
        this.playerImage = playerImage;
    }

	/**
	 * The shown implementation stores the track in the field below and schedules a rebind. Null is
	 * accepted.
	 */
	public abstract void setTrack(@Nullable Track track);

	protected Track track;

	/**
	 * Returns whatever setTrack last stored, or null before any track has been set.
	 */
	@Nullable
	public Track getTrack() {
		return track;
	}

}
