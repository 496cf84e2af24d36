/*
 * Declares the binding surface for the track menu layout: eleven menu item views exposed as final
 * fields, plus one bindable Track whose setter is left to the concrete subclass. The static
 * inflate and bind overloads differ only in parent, attach flag and DataBindingComponent. Those
 * without a component fill in DataBindingUtil's default and delegate to the fuller overload, which
 * hands R.layout.menu_track to ViewDataBinding.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.p74.player.R;

public abstract class MenuTrackBinding extends ViewDataBinding {

    /**
     * Protected so the subclass setter can store the track; getTrack returns it, and it is null
     * until a track is set.
     */
    @Bindable
    protected Track mTrack;

    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemAdd;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemAllTracks;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemDislike;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemDontSuggest;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemDownloadOrDelete;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemEqualizer;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemInfo;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemLike;
    /**
     * This is the only item typed as the progress variant of the menu item view.
     */
    @NonNull
    public final com.app.ui.custom.IconTextMenuItemWithProgress itemRingtone;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemShare;
    @NonNull
    public final com.app.ui.custom.IconTextMenuItem itemTimer;

    /**
     * _localFieldCount sets how many observable slots the base class keeps for the subclass's
     * listeners.
     */
    protected MenuTrackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.app.ui.custom.IconTextMenuItem itemAdd
        , com.app.ui.custom.IconTextMenuItem itemAllTracks
        , com.app.ui.custom.IconTextMenuItem itemDislike
        , com.app.ui.custom.IconTextMenuItem itemDontSuggest
        , com.app.ui.custom.IconTextMenuItem itemDownloadOrDelete
        , com.app.ui.custom.IconTextMenuItem itemEqualizer
        , com.app.ui.custom.IconTextMenuItem itemInfo
        , com.app.ui.custom.IconTextMenuItem itemLike
        , com.app.ui.custom.IconTextMenuItemWithProgress itemRingtone
        , com.app.ui.custom.IconTextMenuItem itemShare
        , com.app.ui.custom.IconTextMenuItem itemTimer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAdd = itemAdd;
        this.itemAllTracks = itemAllTracks;
        this.itemDislike = itemDislike;
        this.itemDontSuggest = itemDontSuggest;
        this.itemDownloadOrDelete = itemDownloadOrDelete;
        this.itemEqualizer = itemEqualizer;
        this.itemInfo = itemInfo;
        this.itemLike = itemLike;
        this.itemRingtone = itemRingtone;
        this.itemShare = itemShare;
        this.itemTimer = itemTimer;
    }


    @NonNull
    public static MenuTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
         return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static MenuTrackBinding inflate(@NonNull LayoutInflater inflater) {
         return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static MenuTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // No parent is passed, so the layout is inflated detached and never attached.
        return ViewDataBinding.<MenuTrackBinding>inflateInternal(inflater, R.layout.menu_track, null, false, dataBindingComponent);
    }

    @Deprecated
    @NonNull
    public static MenuTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
     // With attachToRoot true the inflated layout is added to root; the binding still refers to
     // the inflated layout's own views.
     return ViewDataBinding.<MenuTrackBinding>inflateInternal(inflater, R.layout.menu_track, root, attachToRoot, dataBindingComponent);
    }


    public static MenuTrackBinding bind(@NonNull View view) {
         return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static MenuTrackBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
        // The view must come from the menu_track layout, because the result is cast to this
        // binding type.
        return (MenuTrackBinding)bind(dataBindingComponent, view, R.layout.menu_track);
    }

    
    @Nullable
    public Track getTrack() {
        return mTrack;
    }


    /**
     * The implementation stores the track, marks it dirty and schedules a rebind.
     */
    public abstract void setTrack(@Nullable Track track);

}
