package yq;

import android.view.View;

/**
 * The controls of one inflated ad layout, found by key or by view id.
 */
public interface ControlViews {

    <T extends View> T getView(ControlKey<T> key);

    ControlEntry getEntry(int id);

    <T extends View> boolean hasView(ControlKey<T> controlKey);
}
