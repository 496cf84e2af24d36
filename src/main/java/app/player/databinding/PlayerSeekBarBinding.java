/*
 * Binds the player's seek bar layout. The constructor looks up four views, passes the SeekBar and
 * both time labels to AbstractSeekBarBinding, keeps the root ConstraintLayout itself and marks the
 * binding dirty. Nothing is observed and no variable is stored, so a bind pass only clears the
 * dirty flag.
 */
package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public class PlayerSeekBarBinding extends AbstractSeekBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // These slots must agree with the casts in the private constructor: 1 is the SeekBar, 3
        // the current time and 2 the total time.
        VIEW_INDEX_MAP.put(R.id.seekProgress, 1);
        VIEW_INDEX_MAP.put(R.id.tvTotalTime, 2);
        VIEW_INDEX_MAP.put(R.id.tvCurrentTime, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    // pending binding bits; -1 until the first bind
    private long mDirtyFlags = -1L;

    public PlayerSeekBarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 for the root layout and 1 to 3 from VIEW_INDEX_MAP.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_INDEX_MAP));
    }

    @Override
    public boolean hasPendingBindings() {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private PlayerSeekBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so bindings[3] (tvCurrentTime) lands
        // in currentTimeText and bindings[2] (tvTotalTime) in totalTimeText.
        super(bindingComponent, root, 0
                , (android.widget.SeekBar) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and asks for a rebind, so hasPendingBindings returns true until
        // the first executeBindings runs.
        invalidateAll();
    }

}
