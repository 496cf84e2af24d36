package com.app.settings.store;

import android.content.SharedPreferences;

/**
 * Keeps, under its own key in SharedPreferences, whether the user asked not to see a warning again.
 */
public class SharedPreferencesWarningStore {

    private final SharedPreferences preferences;
    private final String key;

    public SharedPreferencesWarningStore(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    /**
     * False until the user has chosen not to see the warning again.
     */
    public boolean getNoMoreWarning() {
        return preferences.getBoolean(key, false);
    }
}
