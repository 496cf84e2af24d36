/*
 * Write side of equalizer control: switching it on or off and replacing its settings.
 */
package equalizer;

import androidx.annotation.NonNull;

import equalizermodel.EqualizerSettings;

public interface SettingsControl {
    void setEnabled(final boolean isEnabled);

    void setSettings(@NonNull final EqualizerSettings settings);
}
