/*
 * Concrete binding for the download queue sheet: it finds and stores the views but binds no data.
 * The constructor collects six views through mapBindings, then invalidateAll schedules one rebind.
 * executeBindings only clears the dirty flags, so hasPendingBindings turns false after that pass.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public class DownloadQueueBottomSheetDialogBindingImpl extends DownloadQueueBottomSheetDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slot 0, the root LinearLayout, is not listed
   * here. The slot numbers must match the casts in the private constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.downloadQueueTitle, 1);
    sViewsWithIds.put(R.id.downloadQueueButtonsContainer, 2);
    sViewsWithIds.put(R.id.downloadQueueTryAgainButton, 3);
    sViewsWithIds.put(R.id.downloadQueueClearButton, 4);
    sViewsWithIds.put(R.id.downloadQueueRecyclerView, 5);
  }

  /**
   * Starts at -1 so the binding counts as pending until the constructor's invalidateAll replaces
   * it with 0x1.
   */
  private long mDirtyFlags = -1;

  public DownloadQueueBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus the five ids listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DownloadQueueBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.Button) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.Button) bindings[3]
        );
    // Clears the tag on the root layout before setRootTag stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentIndex) {
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
