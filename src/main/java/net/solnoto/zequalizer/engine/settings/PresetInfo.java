package net.solnoto.zequalizer.engine.settings;

/**
 * One preset of the equalizer engine: its index in the engine's preset list and its display name.
 */
public class PresetInfo {

    private final short index;
    private final String name;

    public PresetInfo(short index, String name) {
        this.index = index;
        this.name = name;
    }

    public short getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
