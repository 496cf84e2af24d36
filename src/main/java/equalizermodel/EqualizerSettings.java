package equalizermodel;

import androidx.annotation.NonNull;

/**
 * The gain of each equalizer band, in millibels, band 0 first.
 */
public interface EqualizerSettings {

    @NonNull
    short[] getBandLevels();
}
