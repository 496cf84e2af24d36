/*
 * Adds equal left, right and bottom spacing to every RecyclerView item, and top spacing to the
 * item at layout position 0 only, so neighbouring items are separated by one gap rather than two.
 */
package com.app;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view,
                               RecyclerView parent, @NonNull RecyclerView.State state) {

        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;


        // Example with space 8: the first item gets 8 above and 8 below, while later items get 0
        // above and 8 below, so each gap between items stays 8.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
