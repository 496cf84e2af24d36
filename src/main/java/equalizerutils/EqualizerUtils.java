package equalizerutils;

import android.media.audiofx.Equalizer;

import androidx.annotation.NonNull;

import equalizermodel.EqualizerSettings;

/**
 * Helpers for the platform Equalizer.
 */
public final class EqualizerUtils {

    private EqualizerUtils() {
    }

    /**
     * Sets each band of the equalizer to the level the settings give for it.
     */
    public static void apply(@NonNull final Equalizer equalizer, @NonNull final EqualizerSettings settings) {
        final short[] levels = settings.getBandLevels();
        for (short band = 0; band < levels.length; band++) {
            equalizer.setBandLevel(band, levels[band]);
        }
    }
}
