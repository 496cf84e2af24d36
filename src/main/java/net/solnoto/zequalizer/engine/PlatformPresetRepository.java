package net.solnoto.zequalizer.engine;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import equalizer.PresetManager;
import equalizermodel.EqualizerPreset;
import net.solnoto.zequalizer.engine.model.PresetRepository;
import net.solnoto.zequalizer.engine.settings.BandSettings;
import net.solnoto.zequalizer.engine.settings.PresetInfo;

/**
 * The preset engine over a {@link PresetManager}: a preset's band levels are the ones the
 * equalizer reports after using it.
 */
public class PlatformPresetRepository implements PresetRepository {

    @NonNull
    private final PresetManager presetManager;

    public PlatformPresetRepository(@NonNull PresetManager presetManager) {
        this.presetManager = presetManager;
    }

    @Override
    public List<PresetInfo> getPresets() throws Exception {
        List<PresetInfo> presets = new ArrayList<>();
        for (EqualizerPreset preset : presetManager.getPresets()) {
            presets.add(new PresetInfo(preset.getIndex(), preset.getName()));
        }
        return presets;
    }

    @Override
    public PresetInfo findPreset(BandSettings bandSettings) throws Exception {
        for (EqualizerPreset preset : presetManager.getPresets()) {
            short[] levels = presetManager.usePreset(preset).getBandLevels();
            if (Arrays.equals(levels, bandSettings.getLevels())) {
                return new PresetInfo(preset.getIndex(), preset.getName());
            }
        }
        return null;
    }

    @Override
    public BandSettings getBandSettings(PresetInfo preset) throws Exception {
        EqualizerPreset equalizerPreset = new EqualizerPreset(preset.getName(), preset.getIndex());
        return new BandSettings(presetManager.usePreset(equalizerPreset).getBandLevels());
    }

    @Override
    public void setEnabled(boolean enabled) throws Exception {
        presetManager.setEqualizerEnabled(enabled);
    }

    @Override
    public void release() {
        presetManager.release();
    }
}
