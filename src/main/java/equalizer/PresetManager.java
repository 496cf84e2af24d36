/*
 * Contract for a preset source: switch the equalizer, select a preset or apply settings, with each
 * returning the other view of the state, list presets, and free resources. Every operation except
 * release may throw.
 */
package equalizer;

import androidx.annotation.NonNull;

import equalizermodel.EqualizerPreset;
import equalizermodel.EqualizerSettings;

import java.util.List;

public interface PresetManager {
    void setEqualizerEnabled(final boolean isEnabled) throws Exception;

    @NonNull
    EqualizerSettings usePreset(@NonNull final EqualizerPreset preset) throws Exception;

    @NonNull
    EqualizerPreset applySettings(@NonNull final EqualizerSettings settings) throws Exception;

    @NonNull
    List<EqualizerPreset> getPresets() throws Exception;

    void release();
}
