package net.solnoto.zequalizer.presenter;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import equalizer.AndroidEqualizerPresets;
import net.solnoto.zequalizer.core.EqualizerController;
import net.solnoto.zequalizer.engine.PlatformPresetRepository;
import net.solnoto.zequalizer.engine.model.PermissionChecker;
import net.solnoto.zequalizer.engine.settings.PreferencesEqualizerStorage;

/**
 * Builds the equalizer presenter: the platform equalizer's presets, the state kept in the default
 * shared preferences, the permission check and the on/off listener.
 */
public final class EqualizerFactory {

    private EqualizerFactory() {
    }

    @NonNull
    public static PresetsPresenter createPresetsPresenter(@NonNull Context context,
                                                          @NonNull PermissionChecker checker,
                                                          @NonNull PermissionListener listener) {
        EqualizerController controller = new EqualizerController(
                new PlatformPresetRepository(new AndroidEqualizerPresets()),
                new PreferencesEqualizerStorage(PreferenceManager.getDefaultSharedPreferences(context)),
                checker,
                listener);
        return new PresetsPresenter(controller);
    }
}
