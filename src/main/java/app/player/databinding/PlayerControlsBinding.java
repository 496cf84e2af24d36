/*
 * Holds the playback control buttons: play/pause, replay, rewind back, rewind forward and shuffle.
 * It declares no bindable variables, so callers work with the buttons directly. A subclass
 * resolves them, and the constructor stores each in a final field.
 */
package app.player.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public abstract class PlayerControlsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageButton playPauseButton;
    @NonNull
    public final ImageView replayButton;
    @NonNull
    public final ImageView rewindBackButton;
    @NonNull
    public final ImageView rewindForwardButton;
    @NonNull
    public final ImageView shuffleButton;

    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
							  ,ImageButton playPauseButton, ImageView replayButton, ImageView rewindBackButton, ImageView rewindForwardButton, ImageView shuffleButton) {
		super(_bindingComponent, _root, _localFieldCount);
        this.playPauseButton = playPauseButton;
        this.replayButton = replayButton;
        this.rewindBackButton = rewindBackButton;
        this.rewindForwardButton = rewindForwardButton;
        this.shuffleButton = shuffleButton;
    }

}
