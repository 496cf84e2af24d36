package com.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ringtone row of the track menu: an icon-and-text menu row, as the layout places it.
 */
public class IconTextMenuItemWithProgress extends IconTextMenuItem {

    public IconTextMenuItemWithProgress(Context context) {
        super(context);
    }

    public IconTextMenuItemWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextMenuItemWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
