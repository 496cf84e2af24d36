package presets;

import androidx.annotation.NonNull;

/**
 * One equalizer preset as the preset list shows it: its id in the engine's preset list and its
 * display name.
 */
public class Preset {

    private final short id;

    @NonNull
    private final String name;

    public Preset(short id, @NonNull String name) {
        this.id = id;
        this.name = name;
    }

    public short getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
