package yq;

import android.view.View;

/**
 * One control of an ad layout: its key and the view found for it (null when the layout lacks it).
 */
public class ControlEntry {
    public final ControlKey key;
    public final View view;

    public ControlEntry(ControlKey key, View view) {
        this.key = key;
        this.view = view;
    }
}
