package net.solnoto.zequalizer.engine.settings;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import net.solnoto.zequalizer.engine.model.EqualizerStorage;

/**
 * Keeps the equalizer's on/off state and band levels in shared preferences; the levels are
 * stored as one comma-separated string, band 0 first.
 */
public class PreferencesEqualizerStorage implements EqualizerStorage {

    public static final String KEY_ENABLED = "equalizer_enabled";
    public static final String KEY_BAND_LEVELS = "equalizer_band_levels";

    @NonNull
    private final SharedPreferences preferences;

    public PreferencesEqualizerStorage(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * No stored levels give band settings without levels.
     */
    @Override
    public BandSettings getBandSettings() {
        String stored = preferences.getString(KEY_BAND_LEVELS, "");
        if (stored.isEmpty()) {
            return new BandSettings(new short[0]);
        }
        String[] parts = stored.split(",");
        short[] levels = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return new BandSettings(levels);
    }

    @Override
    public void setBandSettings(BandSettings bandSettings) {
        StringBuilder builder = new StringBuilder();
        for (short level : bandSettings.getLevels()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(level);
        }
        preferences.edit().putString(KEY_BAND_LEVELS, builder.toString()).apply();
    }
}
