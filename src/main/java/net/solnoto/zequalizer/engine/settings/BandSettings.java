package net.solnoto.zequalizer.engine.settings;

/**
 * The level of each equalizer band, in millibels, band 0 first. No levels means no band settings.
 */
public class BandSettings {

    private final short[] levels;

    public BandSettings(short[] levels) {
        this.levels = levels;
    }

    public short[] getLevels() {
        return levels;
    }
}
