/*
 * Spaces a grid so that every column loses the same width and both outer edges get the full
 * spacing.
 */
package com.app.adapters.genre;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GenreSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GenreSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps the empty offsets set
        // by super.
        if (itemPosition < 0) {
            return;
        }
        int column = itemPosition % spanCount;

        // For example, spanCount 3 and spacing 12 give left/right 12/4, 8/8 and 4/12, so every
        // column loses 16 and each edge gets 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        if (itemPosition < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }

}
