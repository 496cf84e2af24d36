/*
 * Declares the repeat, like and shuffle button handles plus three bindable inputs. The inputs are
 * a track, an observable download state used for the like button, and a playback helper. A
 * subclass supplies the views and implements the setters, which store into the protected fields
 * below.
 */
package app.player.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import net.solnoto.core.model.Track;

import constraints.TrackConstraintHelper;

public abstract class LikeControlsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView repeatButton;
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final ImageView shuffleButton;

    /**
     * Stores the views unchanged in final fields, in the order given.
     */
    protected LikeControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
							  ,ImageView repeatButton, ImageView likeButton, ImageView shuffleButton) {
		super(_bindingComponent, _root, _localFieldCount);
        this.repeatButton = repeatButton;
        this.likeButton = likeButton;
        this.shuffleButton = shuffleButton;
    }

	public abstract void setLikeObservable(@Nullable ObservableField<Track.DownloadState> likeObservable);

	protected ObservableField<Track.DownloadState> likeObservable;

	public abstract void setPlaybackHandler(@Nullable TrackConstraintHelper playbackHandler);

	protected TrackConstraintHelper playbackHandler;

	public abstract void setTrack(@Nullable Track track);

	protected Track track;

}
