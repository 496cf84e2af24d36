/*
 * Extends the band listener with a callback carrying the full band settings.
 */
package net.solnoto.zequalizer.core;

import net.solnoto.zequalizer.engine.settings.BandSettings;

public interface EqualizerStateListener extends EqualizerListener {
    void onSettingsChanged(BandSettings settings);
}
