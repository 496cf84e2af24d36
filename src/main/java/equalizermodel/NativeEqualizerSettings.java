package equalizermodel;

import android.media.audiofx.Equalizer;

import androidx.annotation.NonNull;

/**
 * Band levels as the platform Equalizer reports them in its properties.
 */
public class NativeEqualizerSettings implements EqualizerSettings {
    @NonNull
    private final Equalizer.Settings settings;

    public NativeEqualizerSettings(@NonNull final Equalizer.Settings settings) {
        this.settings = settings;
    }

    @NonNull
    @Override
    public short[] getBandLevels() {
        return settings.bandLevels;
    }
}
