/*
 * Declares the track row binding. Fifteen public view references are filled once by the
 * constructor, and the inflate methods build a binding from R.layout.track_item. Five abstract
 * setters keep their values in protected fields that have getters. A subclass implements each
 * setter to store the value, mark its dirty bits and ask for a rebind. Its executeBindings and
 * click handling then read the protected fields back.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

import net.solnoto.core.model.Track;

public abstract class TrackItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView extraInfoText;
    @NonNull
    public final ImageButton mainButton;
    @NonNull
    public final ConstraintLayout mainButtonsLayout;
    @NonNull
    public final View menuAnchorView;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ImageButton positionButton;
    @NonNull
    public final ImageButton removeFromPlaylistButton;
    @NonNull
    public final FrameLayout statusContainer;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout trackRootLayout;
    @NonNull
    public final ProgressBar trackProgressBar;
    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field order. A subclass passes its mapped views by
     * position, so swapping two parameters of the same type, such as the TextViews, would bind the
     * wrong view without any cast error.
     */
    protected TrackItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView artistText
            , ConstraintLayout trackRootLayout
            , ImageButton mainButton
            , ProgressBar trackProgressBar
            , TextView extraInfoText
            , Button actionButton
            , FrameLayout statusContainer
            , ConstraintLayout mainButtonsLayout
            , View menuAnchorView
            , ImageButton menuButton
            , TextView titleText
            , ImageView statusIcon
            , TextView subtitleText
            , ImageButton positionButton
            , ImageButton removeFromPlaylistButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.artistText = artistText;
        this.trackRootLayout = trackRootLayout;
        this.mainButton = mainButton;
        this.trackProgressBar = trackProgressBar;
        this.extraInfoText = extraInfoText;
        this.actionButton = actionButton;
        this.statusContainer = statusContainer;
        this.mainButtonsLayout = mainButtonsLayout;
        this.menuAnchorView = menuAnchorView;
        this.menuButton = menuButton;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.positionButton = positionButton;
        this.removeFromPlaylistButton = removeFromPlaylistButton;
    }

    @NonNull
    public static TrackItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil.getDefaultComponent() as the binding component, so callers avoid the deprecated
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrackItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TrackItemBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.track_item, root, attachToRoot, bindingComponent);
    }

    /**
     * In TrackItemBinding2 this value fills subtitleText. Whether it is null also picks the
     * boolean that a click passes to the listener.
     */
    public abstract void setHighlightText(@Nullable String highlightText);

    public abstract void setListener(@Nullable listeners.TrackClickListener listener);

    public abstract void setSelected(@Nullable Boolean isSelected);

    public abstract void setPlaybackState(@Nullable constraints.TrackConstraintHelper playbackState);

    /**
     * Implementations keep the track in the protected field. Views that follow the track's
     * observable fields are registered only when executeBindings next runs.
     */
    public abstract void setTrack(@Nullable Track track);

    /**
     * Setters write these before marking flags. executeBindings and onClick read them back without holding the
     * lock.
     */
    protected String highlightText;
    protected listeners.TrackClickListener listener;
    /**
     * Boxed and nullable, so a caller of getIsSelected must handle null before unboxing.
     */
    protected Boolean isSelected;
    protected Track track;
    /**
     * Set through setPlaybackState and read during a bind pass. It is not observed for changes.
     */
    protected constraints.TrackConstraintHelper playbackState;

    @Nullable
    public String getHighlightText() {
        return highlightText;
    }

    @Nullable
    public listeners.TrackClickListener getListener() {
        return listener;
    }

    @Nullable
    public Boolean getIsSelected() {
        return isSelected;
    }

    @Nullable
    public Track getTrack() {
        return track;
    }

    @Nullable
    public constraints.TrackConstraintHelper getPlaybackState() {
        return playbackState;
    }
}
