/*
 * Binds the lyrics card layout. The constructor looks up twelve views, eleven through
 * VIEW_INDEX_MAP and one at index 0, casts them, hands them to LyricsBinding and then marks the
 * binding dirty. With no variables and no observed fields, executeBindings only clears the flag,
 * so a bind pass writes to no view.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

/**
 * Lyrics card binding with no variables and no observed fields, so after construction only
 * invalidateAll() marks it dirty.
 */
public class LyricsBinding2 extends LyricsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // Each view id maps to its slot in the array that mapBindings returns. Slot 0 has no entry
        // here and holds the root card.
        VIEW_INDEX_MAP.put(R.id.error_img, 1);
        VIEW_INDEX_MAP.put(R.id.error_text, 2);
        VIEW_INDEX_MAP.put(R.id.lyrics_button_preview, 3);
        VIEW_INDEX_MAP.put(R.id.lyrics_triangle, 4);
        VIEW_INDEX_MAP.put(R.id.lyrics_text_preview, 5);
        VIEW_INDEX_MAP.put(R.id.lyrics_scrollview, 6);
        VIEW_INDEX_MAP.put(R.id.lyrics_text, 7);
        VIEW_INDEX_MAP.put(R.id.lyrics_gradient, 8);
        VIEW_INDEX_MAP.put(R.id.pbLoading, 9);
        VIEW_INDEX_MAP.put(R.id.pbWannaText, 10);
        VIEW_INDEX_MAP.put(R.id.button_support, 11);
    }
    // pending binding bits; -1 until the first bind
    private long mDirtyFlags = -1L;

    public LyricsBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is one more than the highest slot used, 11, so every index the private
        // constructor reads exists in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_INDEX_MAP));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings take, so a
        // rebind running at the same time is seen either before or after its clear.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 exists here, and executeBindings clears it without writing to any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The binding is built with a local field count of 0, so no observable is registered and every
     * callback reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Slots are cast in the order that LyricsBinding's constructor expects, not in index order.
     * Slot 0 is the only one cast to CardView.
     */
    private LyricsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[11]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.Button) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ScrollView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ProgressBar) bindings[9]
                , (android.widget.ProgressBar) bindings[10]
                );
        // The root card's tag is cleared, and then setRootTag points the root view back to this
        // binding.
        this.lyricsCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
