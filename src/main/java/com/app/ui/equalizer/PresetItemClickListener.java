package com.app.ui.equalizer;

import androidx.annotation.NonNull;

import presets.Preset;

/**
 * Told which preset row of the preset list was tapped.
 */
public interface PresetItemClickListener {

    void onPresetItemClick(@NonNull Preset preset);
}
