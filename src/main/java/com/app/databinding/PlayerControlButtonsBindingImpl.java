/*
 * Binds the player control buttons layout, which has no variables and no observed fields. The
 * constructor maps the root and five views found by id into a 6-slot array and hands the buttons
 * to PlayerControlButtonsBinding. The only state is one dirty bit, set by invalidateAll and
 * cleared by executeBindings, so a binding pass does nothing but clear it.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.p74.player.R;

public class PlayerControlButtonsBindingImpl extends PlayerControlButtonsBinding {

    /**
     * The layout has no include tags, so this is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Ids map to slots 1 to 5, and slot 0 is the root ConstraintLayout, which gives the size 6
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.replay_button, 1);
        sViewsWithIds.put(R.id.rewind_back, 2);
        sViewsWithIds.put(R.id.play_pause_control_button, 3);
        sViewsWithIds.put(R.id.rewind_forward, 4);
        sViewsWithIds.put(R.id.shuffle_button, 5);
    }

    public PlayerControlButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PlayerControlButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields because nothing is observed. Arguments go in field order, not slot order:
        // slot 3 (the play/pause ImageButton) comes first, then slots 1, 2, 4, 5.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
        );
        // Set to -1L here and then to 1L by invalidateAll; either value is nonzero, so
        // hasPendingBindings is true until the first pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change here ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the bit is the whole pass;
            // afterwards hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are held: the value is ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

}
