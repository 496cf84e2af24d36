/*
 * Callbacks for a single band change, given by index, and for a reset.
 */
package net.solnoto.zequalizer.core;

public interface EqualizerListener {
    void onBandChanged(int bandIndex);

    void onReset();
}
