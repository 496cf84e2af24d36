/*
 * Finds the six views of the download queue sheet and exposes them through the parent's fields; no
 * data is bound into them. sViewsWithIds maps each child view id to a slot in the array that
 * mapBindings fills, and the root is always slot 0. The private constructor hands those slots to
 * the parent in its parameter order, and because nothing is bound, executeBindings only clears the
 * dirty flag.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public class DownloadQueueBottomSheetDialogBindingImpl extends DownloadQueueBottomSheetDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must match the indices the constructor reads; for example,
        // downloadQueueClearButton in slot 4 becomes the parent's second view parameter.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.downloadQueueTitle, 1);
        sViewsWithIds.put(R.id.downloadQueueButtonsContainer, 2);
        sViewsWithIds.put(R.id.downloadQueueTryAgainButton, 3);
        sViewsWithIds.put(R.id.downloadQueueClearButton, 4);
        sViewsWithIds.put(R.id.downloadQueueRecyclerView, 5);
    }
    // holds the calculated expressions' invalidation versions
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public DownloadQueueBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DownloadQueueBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        // Only the root has its tag cleared, since the other five views are found by id.
        this.downloadQueueContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is only one bit, so hasPendingBindings stays true from construction until
                // the first executeBindings sets it to 0.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
