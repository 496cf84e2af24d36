/*
 * Declares the feed track row of the feed_track_element layout: eleven view references and four
 * bindable variables, which are a Track, a TrackConstraintHelper, a NetworkStateObservable and an
 * ObservableBoolean for purchase state. The setters are abstract, so a concrete subclass decides
 * how each value reaches the views. The getters here return whatever that subclass stored in the
 * matching protected field. Callers create a row through the static inflate or bind methods, which
 * use the data binding library with the default component, and then assign the variables.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

public abstract class FeedTrackElementBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar bgProgress;

    @NonNull
    public final ImageView buttonPlayPause;

    @NonNull
    public final TextView explicitMark;

    @NonNull
    public final ImageView stateButton;

    @NonNull
    public final TextView textArtistName;

    @NonNull
    public final TextView textTrackName;

    @NonNull
    public final ImageView trackDotMenu;

    @NonNull
    public final Button trackForeignAgent;

    /**
     * Typed as a plain View, so only View methods can be used on it without a cast.
     */
    @NonNull
    public final View trackPopupAnchor;

    @NonNull
    public final LinearLayout trackTitle;

    @NonNull
    public final LinearLayout trackView;

    /**
     * ObservableBoolean is a data binding type whose value can change after it is assigned; the
     * field holds the instance itself, not a copy of its boolean.
     */
    @Bindable
    protected ObservableBoolean mIsPurchasedObservable;

    @Bindable
    protected NetworkStateObservable mNetworkStateObservable;

    @Bindable
    protected Track mTrack;

    @Bindable
    protected TrackConstraintHelper mTrackConstraintHelper;

    /**
     * The subclass must pass the views in this exact order; several parameters share a type (three
     * ImageViews, three TextViews), so a swap would still compile.
     */
    protected FeedTrackElementBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar bgProgress, ImageView buttonPlayPause, TextView explicitMark, ImageView stateButton, TextView textArtistName, TextView textTrackName, ImageView trackDotMenu, Button trackForeignAgent, View trackPopupAnchor, LinearLayout trackTitle, LinearLayout trackView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgProgress = bgProgress;
        this.buttonPlayPause = buttonPlayPause;
        this.explicitMark = explicitMark;
        this.stateButton = stateButton;
        this.textArtistName = textArtistName;
        this.textTrackName = textTrackName;
        this.trackDotMenu = trackDotMenu;
        this.trackForeignAgent = trackForeignAgent;
        this.trackPopupAnchor = trackPopupAnchor;
        this.trackTitle = trackTitle;
        this.trackView = trackView;
    }

    /**
     * Each getter below returns null until the subclass setter has stored a value in the matching
     * field.
     */
    public abstract void setIsPurchasedObservable(@Nullable ObservableBoolean isPurchasedObservable);

    @Nullable
    public ObservableBoolean getIsPurchasedObservable() {
        return mIsPurchasedObservable;
    }

    public abstract void setNetworkStateObservable(@Nullable NetworkStateObservable networkStateObservable);

    @Nullable
    public NetworkStateObservable getNetworkStateObservable() {
        return mNetworkStateObservable;
    }

    public abstract void setTrack(@Nullable Track track);

    @Nullable
    public Track getTrack() {
        return mTrack;
    }

    public abstract void setTrackConstraintHelper(@Nullable TrackConstraintHelper trackConstraintHelper);

    @Nullable
    public TrackConstraintHelper getTrackConstraintHelper() {
        return mTrackConstraintHelper;
    }

    @NonNull
    public static FeedTrackElementBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Fills in the default component and passes the call to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedTrackElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FeedTrackElementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FeedTrackElementBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing the list parent as root with attachToRoot false gives the row that parent's
        // layout parameters without adding it.
        return ViewDataBinding.<FeedTrackElementBinding>inflateInternal(inflater, R.layout.feed_track_element, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FeedTrackElementBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // No parent is given, so the row gets no parent layout parameters and is not attached.
        return ViewDataBinding.<FeedTrackElementBinding>inflateInternal(inflater, R.layout.feed_track_element, null, false, component);
    }

    @Deprecated
    public static FeedTrackElementBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a feed_track_element layout.
        return (FeedTrackElementBinding)bind(component, view, R.layout.feed_track_element);
    }
}
