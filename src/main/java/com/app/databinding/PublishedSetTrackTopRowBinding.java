/*
 * Declares the typed binding for the published_set_track_top_row layout, holding four view
 * references (progress bar, equalizer image, row container and the nested track-row binding) and
 * seven bindable inputs. A concrete subclass supplies the abstract setters, and the getters here
 * only return the stored fields. The static inflate and bind overloads pass the layout id to
 * ViewDataBinding. The shorter overloads fill in DataBindingUtil's default component.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

import handlers.TrackActionHandler;

public abstract class PublishedSetTrackTopRowBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar bgProgress;
    @NonNull
    public final ImageView equalizer;
    @NonNull
    public final RelativeLayout rlSolnotoNewsRow;
    /**
     * Typed as the abstract row binding, and the concrete object is supplied through this class's
     * constructor.
     */
    @NonNull
    public final PublishedSetTrackRowBinding trackRow;
    /**
     * The bindable fields are protected so that subclass setters can write them, and each one has
     * a public getter below.
     */
    @Bindable
    protected boolean mNeedProgress;

    @Bindable
    protected Track mTrack;

    @Bindable
    protected TrackConstraintHelper mTrackConstraintHelper;

    @Bindable
    protected boolean mHighlightBitrate;

    @Bindable
    protected NetworkStateObservable mNetworkStateObservable;

    @Bindable
    protected String mPosition;

    @Bindable
    protected TrackActionHandler mHandler;

    protected PublishedSetTrackTopRowBinding(Object bindingComponent, View root, int localFieldCount
        , ProgressBar bgProgress, ImageView equalizer, RelativeLayout rlSolnotoNewsRow
        , PublishedSetTrackRowBinding trackRow) {
        // localFieldCount is the number of observable slots that the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.bgProgress = bgProgress;
        this.equalizer = equalizer;
        this.rlSolnotoNewsRow = rlSolnotoNewsRow;
        this.trackRow = trackRow;
    }

    public abstract void setTrackConstraintHelper(@Nullable TrackConstraintHelper TrackConstraintHelper);

    public abstract void setHighlightBitrate(boolean HighlightBitrate);

    public abstract void setHandler(@Nullable TrackActionHandler Handler);

    public abstract void setNeedProgress(boolean NeedProgress);

    /**
     * A primitive getter returns false when the value has never been set.
     */
    public boolean getNeedProgress() {
        return mNeedProgress;
    }

    @Nullable
    public Track getTrack() {
        return mTrack;
    }

    @Nullable
    public TrackConstraintHelper getTrackConstraintHelper() {
        return mTrackConstraintHelper;
    }

    public boolean getHighlightBitrate() {
        return mHighlightBitrate;
    }

    @Nullable
    public NetworkStateObservable getNetworkStateObservable() {
        return mNetworkStateObservable;
    }

    @Nullable
    public String getPosition() {
        return mPosition;
    }

    @Nullable
    public TrackActionHandler getHandler() {
        return mHandler;
    }

    public abstract void setTrack(@Nullable Track Track);

    public abstract void setNetworkStateObservable(@Nullable NetworkStateObservable NetworkStateObservable);

    public abstract void setPosition(@Nullable String Position);

    @NonNull
    public static PublishedSetTrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, while the deprecated overload below accepts an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PublishedSetTrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root or only uses it for
        // layout parameters.
        return ViewDataBinding.<PublishedSetTrackTopRowBinding>inflateInternal(inflater,
                R.layout.published_set_track_top_row, root, attachToRoot, component);
    }

    @NonNull
    public static PublishedSetTrackTopRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PublishedSetTrackTopRowBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object component) {
        // Inflates with no parent and without attaching, so the result has no layout parameters
        // from a parent.
        return ViewDataBinding.<PublishedSetTrackTopRowBinding>inflateInternal(inflater,
                R.layout.published_set_track_top_row, null, false, component);
    }

    public static PublishedSetTrackTopRowBinding bind(@NonNull View view) {
        // bind wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PublishedSetTrackTopRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from published_set_track_top_row.
        return (PublishedSetTrackTopRowBinding)bind(component, view, R.layout.published_set_track_top_row);
    }
}
