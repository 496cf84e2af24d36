/*
 * Turns a LayoutType into a call to one of three abstract builders, so a subclass supplies only
 * its portrait, landscape and voice ControlViews and the switch stays in one place.
 */
package ads.ui;

import android.app.Activity;

import yq.ControlViews;
import yq.LayoutFactory;
import yq.LayoutType;

public abstract class AbstractAdLayoutFactory implements LayoutFactory {
    @Override
    public ControlViews createLayout(LayoutType layoutType, Activity activity) {
        switch (layoutType) {
            case PORTRAIT:
                return createPortraitLayout(activity);
            case LANDSCAPE:
                return createLandscapeLayout(activity);
            case VOICE:
                return createVoiceLayout(activity);
            default:
                // Any other layout type yields null rather than throwing.
                return null;
        }
    }

    protected abstract ControlViews createLandscapeLayout(Activity activity);

    protected abstract ControlViews createPortraitLayout(Activity activity);

    protected abstract ControlViews createVoiceLayout(Activity activity);
}
