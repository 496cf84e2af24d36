package adapter;

import androidx.annotation.NonNull;

import equalizermodel.EqualizerPreset;

/**
 * Told which preset row of the equalizer's preset list was tapped.
 */
public interface PresetListener {

    void onPresetSelected(@NonNull EqualizerPreset preset);
}
