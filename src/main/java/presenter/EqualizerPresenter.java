package presenter;

import androidx.annotation.NonNull;

import java.util.List;

import equalizermodel.EqualizerPreset;

/**
 * Drives the equalizer screen: the on/off switch and the list of the engine's presets.
 */
public interface EqualizerPresenter {

    /**
     * Shows the presets and the current state on the view; the view gets callbacks until
     * {@link #detach()}.
     */
    void attach(@NonNull EqualizerView view);

    void detach();

    /**
     * Switches the equalizer on when it is off and off when it is on.
     */
    void toggleEqualizer();

    /**
     * Applies the preset's band levels; choosing a preset also switches the equalizer on.
     */
    void selectPreset(@NonNull EqualizerPreset preset);

    interface EqualizerView {

        void onPresetsLoaded(@NonNull List<EqualizerPreset> presets);

        void onEqualizerStatusChanged(boolean isOn);

        /**
         * The preset could not be applied and is taken off the list.
         */
        void onPresetDeleted(@NonNull EqualizerPreset preset);

        void showErrorDialog(@NonNull EqualizerError error);
    }

    /**
     * The equalizer could not be switched on yet; the user is warned first.
     */
    interface EqualizerError {

        /**
         * The user has read the warning and confirmed.
         */
        void acknowledge();
    }
}
