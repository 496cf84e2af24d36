package com.app.technicalsupport.storage;

import android.content.SharedPreferences;

/**
 * Keeps the email in shared preferences under a single key.
 */
public class SharedPrefsEmailStore implements EmailStore {
    private final SharedPreferences prefs;

    public SharedPrefsEmailStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void saveEmail(String email) {
        // apply writes to disk asynchronously, but a later getEmail in the same process already
        // sees the new value.
        prefs.edit().putString("user_email", email).apply();
    }

    @Override
    public String getEmail() {
        // Returns an empty string when nothing was saved, which the presenter treats as blank and
        // skips.
        return prefs.getString("user_email", "");
    }
}
