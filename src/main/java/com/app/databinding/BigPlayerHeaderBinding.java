/*
 * Declares the views and the single bindable Track of the big_player_header layout: a title and a
 * subtitle TextView. Callers get an instance from the static inflate or bind methods, then pass a
 * Track to setTrack, and the concrete subclass writes that Track's text into the two views.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

public abstract class BigPlayerHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Holds the last Track given to setTrack, and getTrack returns it, so it stays null until a
     * subclass setter stores a value.
     */
    @Bindable
    protected Track mTrack;

    protected BigPlayerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView subtitle, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setTrack(@Nullable Track track);

    @Nullable
    public Track getTrack() {
        return mTrack;
    }

    @NonNull
    public static BigPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Fills in the default binding component and passes the call to the four-argument overload
        // below, which does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BigPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BigPlayerHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BigPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, the header is added to root only when attachToRoot is true;
        // otherwise root only supplies layout parameters.
        return ViewDataBinding.<BigPlayerHeaderBinding>inflateInternal(inflater, R.layout.big_player_header, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static BigPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<BigPlayerHeaderBinding>inflateInternal(inflater, R.layout.big_player_header, null, false, component);
    }

    @Deprecated
    public static BigPlayerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an inflated big_player_header layout.
        return (BigPlayerHeaderBinding)bind(component, view, R.layout.big_player_header);
    }
}
