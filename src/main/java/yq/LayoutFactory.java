package yq;

import android.app.Activity;

/**
 * Inflates the ad layout of the given type for the activity.
 */
public interface LayoutFactory {

    ControlViews createLayout(LayoutType layoutType, Activity activity);
}
