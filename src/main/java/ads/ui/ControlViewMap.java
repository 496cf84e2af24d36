/*
 * Indexes a layout's control views both by view id, to resolve clicks, and by ControlKey, to find
 * a control by role. inflate builds one from a layout resource and a key-to-id map and registers
 * the inflated root under ROOT.
 */
package ads.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yq.ControlEntry;
import yq.ControlKey;
import yq.ControlViews;

public class ControlViewMap implements ControlViews {
    private final Map<Integer, ControlEntry> viewsById = new HashMap<>();
    private final Map<ControlKey, ControlEntry> viewsByType = new HashMap<>();

    public ControlViewMap(List<ControlEntry> entries) {
        for (ControlEntry entry : entries) {
            // Entries with a null view, such as an id missing from the layout, are dropped; with
            // duplicate ids or keys the later entry wins.
            if (entry.view != null) {
                viewsById.put(entry.view.getId(), entry);
                viewsByType.put(entry.key, entry);
            }
        }
    }

    public static ControlViewMap inflate(Activity activity, int resId, Map<ControlKey, Integer> keys) {
        // Inflating with a null parent returns the layout's own root view, which then serves as
        // ROOT.
        ViewGroup parent = (ViewGroup) LayoutInflater.from(activity).inflate(resId, null, false);
        List<ControlEntry> list = new ArrayList<>();
        list.add(new ControlEntry(ControlKey.ROOT, parent));
        for (Map.Entry<ControlKey, Integer> keyVal : keys.entrySet()) {
            list.add(new ControlEntry(keyVal.getKey(), parent.findViewById(keyVal.getValue())));
        }
        return new ControlViewMap(list);
    }

    @Override
    public <T extends View> T getView(ControlKey<T> key) {
        if (viewsByType.containsKey(key)) {
            // Unchecked cast: it holds only if the view stored under the key has the key's type.
            return (T) viewsByType.get(key).view;
        }
        return null;
    }

    @Override
    public ControlEntry getEntry(int id) {
        return viewsById.get(id);
    }

    @Override
    public <T extends View> boolean hasView(ControlKey<T> controlKey) {
        return viewsByType.containsKey(controlKey) && viewsByType.get(controlKey).view != null;
    }
}
