/*
 * Gives read access to the equalizer's enabled state and settings, and registers callbacks for
 * changes to either one.
 */
package equalizer;

import equalizermodel.EqualizerSettings;

public interface EqualizerObservable {
    boolean isEnabled();

    EqualizerSettings getSettings();

    void addSettingsListener(final SettingsListener listener);

    void addEnabledListener(final EnabledListener listener);

    interface SettingsListener {
        void onSettingsChanged(final EqualizerSettings settings);
    }

    interface EnabledListener {
        void onEnabledChanged(final boolean isEnabled);
    }
}
