package app.player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.o_2;

import com.p74.player.R;

public class PlayerSeekBarBinding extends AbstractSeekBarBinding  {

    @Nullable
    private static final o_2.i_2 INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // tvTotalTime is index 2 and tvCurrentTime is index 3. The constructor relies on this when
        // it picks which view goes to which field.
        VIEW_INDEX_MAP.put(R.id.seekProgress, 1);
        VIEW_INDEX_MAP.put(R.id.tvTotalTime, 2);
        VIEW_INDEX_MAP.put(R.id.tvCurrentTime, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    // pending binding bits; -1 until the first bind
    private long mDirtyFlags = -1L;

    public PlayerSeekBarBinding(@Nullable androidx.databinding.f_2 bindingComponent, @NonNull View root) {
        // 4 sizes the view array: the root layout at 0 plus the three mapped ids at 1 to 3.
        this(bindingComponent, root, o_2.X(bindingComponent, root, 4, INCLUDES, VIEW_INDEX_MAP));
    }

    @Override
    public boolean R() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void T() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        g0();
    }

    @Override
    protected boolean Y(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void v() {
        // No expressions are bound, so a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private PlayerSeekBarBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // bindings[3] (tvCurrentTime) goes to currentTimeText and bindings[2] (tvTotalTime) goes
        // to totalTimeText. This follows VIEW_INDEX_MAP, not index order.
        super(bindingComponent, root, 0
                , (android.widget.SeekBar) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                );
        // Index 0 is not in VIEW_INDEX_MAP, and only it has its tag cleared.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        j0(root);
        T();
    }

}
