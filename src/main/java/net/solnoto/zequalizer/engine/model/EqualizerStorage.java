package net.solnoto.zequalizer.engine.model;

import net.solnoto.zequalizer.engine.settings.BandSettings;

/**
 * The stored equalizer state: whether it is on and the band levels last chosen.
 */
public interface EqualizerStorage {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    BandSettings getBandSettings();

    void setBandSettings(BandSettings bandSettings);
}
