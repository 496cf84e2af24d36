/*
 * Mediates between a preset repository, which applies presets and the enabled state, and stored
 * equalizer settings, reporting each enable change to a PermissionListener. Repository failures
 * are absorbed: lookups return an empty list or null, and a failed enable stores and reports
 * false.
 */
package net.solnoto.zequalizer.core;

import java.util.ArrayList;
import java.util.List;

import net.solnoto.zequalizer.engine.model.EqualizerStorage;
import net.solnoto.zequalizer.engine.model.PermissionChecker;
import net.solnoto.zequalizer.engine.model.PresetRepository;
import net.solnoto.zequalizer.engine.settings.BandSettings;
import net.solnoto.zequalizer.engine.settings.PresetInfo;
import net.solnoto.zequalizer.presenter.PermissionListener;

public class EqualizerController {
    private final PresetRepository engine;
    private final EqualizerStorage settings;
    private final PermissionChecker support;
    private final PermissionListener statusReporter;

    public EqualizerController(PresetRepository engine, EqualizerStorage settings, PermissionChecker support,
                               PermissionListener statusReporter) {
        this.engine = engine;
        this.settings = settings;
        this.support = support;
        this.statusReporter = statusReporter;
    }

    public boolean isEnabled() {
        return settings.isEnabled();
    }

    /**
     * Any exception from the repository yields an empty list rather than propagating.
     */
    public List<PresetInfo> loadPresets() {
        List<PresetInfo> result;
        try {
            result = engine.getPresets();
        } catch (Exception e) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Looks up which preset matches the stored band settings; null when none is found or the
     * lookup throws.
     */
    public PresetInfo currentPreset() {
        BandSettings bandSettings = settings.getBandSettings();
        PresetInfo presetInfo = null;
        try {
            presetInfo = engine.findPreset(bandSettings);
        } catch (Exception ignored) {
        }
        return presetInfo;
    }

    public PresetInfo selectPreset(PresetInfo newPreset) {
        PresetInfo result;
        try {
            result = applyPreset(newPreset);
            // Selecting a preset also turns the equalizer on if it was off, even when applyPreset
            // fell back to the current preset.
            if (!settings.isEnabled()) {
                setEnabled(true);
            }
        } catch (Exception e) {
            // Only exceptions from applyPreset reach here, since setEnabled catches its own.
            result = null;
        }

        return result;
    }

    private PresetInfo applyPreset(PresetInfo newPreset) throws Exception {
        BandSettings bands = engine.getBandSettings(newPreset);
        // A preset with zero band levels leaves the stored bands unchanged, and the preset
        // matching them, possibly null, is returned instead.
        if (bands.getLevels().length > 0) {
            settings.setBandSettings(bands);
        } else {
            newPreset = currentPreset();
        }
        return newPreset;
    }

    public boolean toggleEnabled() {
        return setEnabled(!settings.isEnabled());
    }

    /**
     * If the repository throws, false is stored and reported even when true was requested, so
     * toggleEnabled's result may differ from what was asked.
     */
    private boolean setEnabled(boolean value) {
        try {
            engine.setEnabled(value);
        } catch (Exception ignored) {
            value = false;
        }
        settings.setEnabled(value);
        statusReporter.onPermissionChanged(value);
        return value;
    }

    public void release() {
        engine.release();
    }

    public boolean canEnable() {
        // Enabling is offered only while currently disabled and the permission check passes.
        return !settings.isEnabled() && support.hasPermission();
    }
}
