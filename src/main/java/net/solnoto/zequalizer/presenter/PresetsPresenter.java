package net.solnoto.zequalizer.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import equalizermodel.EqualizerPreset;
import net.solnoto.zequalizer.core.EqualizerController;
import net.solnoto.zequalizer.engine.settings.PresetInfo;
import presenter.EqualizerPresenter;

/**
 * The equalizer screen's presenter over an {@link EqualizerController}: the engine's presets,
 * the stored on/off state and band levels, and the warning shown before the first switch-on.
 */
public class PresetsPresenter implements EqualizerPresenter {

    @NonNull
    private final EqualizerController controller;

    @Nullable
    private EqualizerView view;

    public PresetsPresenter(@NonNull EqualizerController controller) {
        this.controller = controller;
    }

    @Override
    public void attach(@NonNull EqualizerView view) {
        this.view = view;
        List<EqualizerPreset> presets = new ArrayList<>();
        for (PresetInfo info : controller.loadPresets()) {
            presets.add(new EqualizerPreset(info.getName(), info.getIndex()));
        }
        view.onPresetsLoaded(presets);
        view.onEqualizerStatusChanged(controller.isEnabled());
    }

    /**
     * Also frees the engine; it is made again on the next use.
     */
    @Override
    public void detach() {
        view = null;
        controller.release();
    }

    @Override
    public void toggleEqualizer() {
        if (!controller.isEnabled() && !controller.canEnable()) {
            // Not allowed yet: the view warns, and the equalizer goes on once the user confirms.
            if (view != null) {
                view.showErrorDialog(new EqualizerError() {
                    @Override
                    public void acknowledge() {
                        switchOver();
                    }
                });
            }
            return;
        }
        switchOver();
    }

    private void switchOver() {
        boolean isOn = controller.toggleEnabled();
        if (view != null) {
            view.onEqualizerStatusChanged(isOn);
        }
    }

    @Override
    public void selectPreset(@NonNull EqualizerPreset preset) {
        PresetInfo applied = controller.selectPreset(new PresetInfo(preset.getIndex(), preset.getName()));
        if (view == null) {
            return;
        }
        if (applied == null) {
            view.onPresetDeleted(preset);
        } else {
            view.onEqualizerStatusChanged(controller.isEnabled());
        }
    }
}
