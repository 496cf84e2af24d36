/*
 * Declares the binding type for the player control buttons layout: five view fields set once by
 * the constructor, plus static factories that inflate or bind that layout. Each factory ends in
 * inflateInternal or the base bind with R.layout.player_control_buttons and casts the result to
 * this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

@SuppressWarnings("unchecked")
public abstract class PlayerControlButtonsBinding extends ViewDataBinding {

    @SuppressWarnings("unchecked")
    @NonNull public final ImageButton playPauseControlButton;
    @SuppressWarnings("unchecked")
    @NonNull public final ImageView replayButton;
    @SuppressWarnings("unchecked")
    @NonNull public final ImageView rewindBack;
    @SuppressWarnings("unchecked")
    @NonNull public final ImageView rewindForward;
    @SuppressWarnings("unchecked")
    @NonNull public final ImageView shuffleButton;

    /**
     * Subclasses pass the views they found in the layout. _localFieldCount is how many observed
     * fields the subclass tracks, and PlayerControlButtonsBindingImpl passes 0.
     */
    protected PlayerControlButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton playPauseControlButton, ImageView replayButton, ImageView rewindBack,
            ImageView rewindForward, ImageView shuffleButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playPauseControlButton = playPauseControlButton;
        this.replayButton = replayButton;
        this.rewindBack = rewindBack;
        this.rewindForward = rewindForward;
        this.shuffleButton = shuffleButton;
    }

    @NonNull
    @Deprecated
    public static PlayerControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated with no parent and is not attached; the caller adds the root
        // view.
        return (PlayerControlButtonsBinding) inflateInternal(inflater, R.layout.player_control_buttons, null, false,
                component);
    }

    @NonNull
    @Deprecated
    public static PlayerControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot true, the inflated layout is added to root.
        return (PlayerControlButtonsBinding) inflateInternal(inflater, R.layout.player_control_buttons, root,
                attachToRoot, component);
    }

    @NonNull
    public static PlayerControlButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates through the component overload, supplying the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the overload above, but goes through the root and attach arguments.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static PlayerControlButtonsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerControlButtonsBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id goes with the view so the base resolves the binding for
        // player_control_buttons; the result is cast to this type.
        return (PlayerControlButtonsBinding)bind(component, view, R.layout.player_control_buttons);
    }
}
