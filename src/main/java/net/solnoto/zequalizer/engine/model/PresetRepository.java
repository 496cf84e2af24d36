package net.solnoto.zequalizer.engine.model;

import java.util.List;

import net.solnoto.zequalizer.engine.settings.BandSettings;
import net.solnoto.zequalizer.engine.settings.PresetInfo;

/**
 * The equalizer engine: its presets, the band levels of each, and the enabled switch. Any call may
 * throw when the engine is not available; release frees it.
 */
public interface PresetRepository {

    List<PresetInfo> getPresets() throws Exception;

    /**
     * The preset whose band levels are the given ones, or null when none matches.
     */
    PresetInfo findPreset(BandSettings bandSettings) throws Exception;

    BandSettings getBandSettings(PresetInfo preset) throws Exception;

    void setEnabled(boolean enabled) throws Exception;

    void release();
}
