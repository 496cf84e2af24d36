/*
 * Declares the views of the download_queue_bottom_sheet_dialog layout: a container, a title, a
 * RecyclerView, a buttons container, and clear and try-again buttons. It has no bindable
 * variables, so it only gives callers typed references to these views. Instances come from the
 * static inflate and bind methods, which use the data binding library with the default component.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

public abstract class DownloadQueueBottomSheetDialogBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout downloadQueueButtonsContainer;

    @NonNull
    public final Button downloadQueueClearButton;

    @NonNull
    public final LinearLayout downloadQueueContainer;

    @NonNull
    public final RecyclerView downloadQueueRecyclerView;

    @NonNull
    public final TextView downloadQueueTitle;

    @NonNull
    public final Button downloadQueueTryAgainButton;

    /**
     * Each view reference is fixed at construction, and the subclass passes the views in after it
     * finds them in the inflated layout.
     */
    protected DownloadQueueBottomSheetDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout downloadQueueButtonsContainer, Button downloadQueueClearButton, LinearLayout downloadQueueContainer, RecyclerView downloadQueueRecyclerView, TextView downloadQueueTitle, Button downloadQueueTryAgainButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadQueueButtonsContainer = downloadQueueButtonsContainer;
        this.downloadQueueClearButton = downloadQueueClearButton;
        this.downloadQueueContainer = downloadQueueContainer;
        this.downloadQueueRecyclerView = downloadQueueRecyclerView;
        this.downloadQueueTitle = downloadQueueTitle;
        this.downloadQueueTryAgainButton = downloadQueueTryAgainButton;
    }

    @NonNull
    public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup root,
                                                                boolean attachToRoot) {
        // Fills in the default component and passes the call to the four-argument overload, which
        // inflates the layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadQueueBottomSheetDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null, and the layout is attached to it only when attachToRoot is true, as
        // with LayoutInflater.
        return ViewDataBinding.<DownloadQueueBottomSheetDialogBinding>inflateInternal(inflater, R.layout.download_queue_bottom_sheet_dialog, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable Object component) {
        // Inflates with no parent, so the caller must add the root view to a hierarchy itself.
        return ViewDataBinding.<DownloadQueueBottomSheetDialogBinding>inflateInternal(inflater, R.layout.download_queue_bottom_sheet_dialog, null, false, component);
    }

    @Deprecated
    public static DownloadQueueBottomSheetDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only when view is the root of this layout.
        return (DownloadQueueBottomSheetDialogBinding)bind(component, view, R.layout.download_queue_bottom_sheet_dialog);
    }
}
