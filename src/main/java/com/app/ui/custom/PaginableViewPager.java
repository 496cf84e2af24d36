/*
 * ViewPager whose swipe paging stays off until setPagingEnabled(true). While it is off, the pager
 * neither intercepts nor consumes touches, so its children still receive their events.
 */
package com.app.ui.custom;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PaginableViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager ignores swipes.
     */
    private boolean pagingEnabled;

    public PaginableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) { return super.onTouchEvent(event); }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) { return super.onInterceptTouchEvent(event); }
        return false;
    }

    public void setPagingEnabled(boolean enabled) { this.pagingEnabled = enabled; }
}
