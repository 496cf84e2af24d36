package expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Keeps a view's expanded flag and expanded-component id hint. It saves them to a Bundle, restores
 * them, and notifies a CoordinatorLayout parent when the restored state is expanded.
 */
public final class ExpandableHelper {

    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    @NonNull
    private final View view;


    /**
     * The argument must also be a View, or this cast throws ClassCastException during
     * construction.
     */
    public ExpandableHelper(ExpandableView expandableView) {
        this.view = (View) expandableView;
    }

    /**
     * Notifies the parent CoordinatorLayout that the views depending on this view have changed.
     */
    private void notifyParentLayout() {
        // If there is no parent, or the parent is another type, nothing is dispatched.
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    /**
     * @return the id hint of the expanded component.
     */
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /**
     * @return whether the view is expanded or not.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Restores the expanded state of the view.
     * @param bundle the bundle to restore from.
     */
    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        // These keys must match the ones written in onSaveInstanceState. Missing keys restore as
        // collapsed with hint 0.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);

        // Restoring a collapsed state sends no notification.
        if (expanded) {
            // Notify the parent layout of the restored expanded state.
            notifyParentLayout();
        }
    }

    /**
     * Returns a Bundle with the view's current expanded state.
     */
    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    /**
     * Sets the id hint of the expanded component.
     *
     * @param expandedComponentIdHint The id of the expanded component.
     */
    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
