package equalizermodel;

import androidx.annotation.NonNull;

/**
 * One preset of the platform equalizer: its display name and its index in the engine's preset list.
 */
public class EqualizerPreset {
    @NonNull
    private final String name;
    private final short index;

    public EqualizerPreset(@NonNull final String name, final short index) {
        this.name = name;
        this.index = index;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public short getIndex() {
        return index;
    }
}
