/*
 * Exposes the platform audio equalizer as a PresetManager. All methods act on one lazily built
 * Equalizer, which is attached to the audio session of a MediaPlayer created only to supply that
 * session. Listing presets, choosing a preset and applying settings therefore share state until
 * release() frees both objects. The next call after release() builds a fresh pair.
 */
package equalizer;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equalizermodel.EqualizerPreset;
import equalizermodel.EqualizerSettings;
import equalizermodel.NativeEqualizerSettings;

import equalizerutils.EqualizerUtils;

import java.util.ArrayList;
import java.util.List;

public class AndroidEqualizerPresets implements PresetManager {
    /**
     * Owns the equalizer and its player; every method reaches the equalizer only through this
     * holder.
     */
    @NonNull
    private final AndroidEqualizerPresets.EqualizerHolder holder = new AndroidEqualizerPresets.EqualizerHolder();

    @NonNull
    private EqualizerPreset readCurrentPreset() throws Exception {
        Equalizer equalizer = holder.getOrCreateEqualizer();
        // Index and name are read back from the equalizer, so they show its state after any
        // settings were applied.
        short preset = equalizer.getCurrentPreset();
        String name = equalizer.getPresetName(preset);
        return new EqualizerPreset(name, preset);
    }

    @Override
    public void setEqualizerEnabled(final boolean isEnabled) throws Exception {
        holder.getOrCreateEqualizer().setEnabled(isEnabled);
    }

    @NonNull
    @Override
    public EqualizerSettings usePreset(@NonNull final EqualizerPreset preset) throws Exception {
        Equalizer equalizer = holder.getOrCreateEqualizer();
        equalizer.usePreset(preset.getIndex());
        // The returned settings are read from the equalizer after the preset takes effect, not
        // built from the preset object.
        return new NativeEqualizerSettings(equalizer.getProperties());
    }

    @NonNull
    @Override
    public EqualizerPreset applySettings(@NonNull final EqualizerSettings settings) throws Exception {
        EqualizerUtils.apply(holder.getOrCreateEqualizer(), settings);

        return readCurrentPreset();
    }

    @NonNull
    @Override
    public List<EqualizerPreset> getPresets() throws Exception {
        final List<EqualizerPreset> presets = new ArrayList<>();

        Equalizer equalizer = holder.getOrCreateEqualizer();
        final short count = equalizer.getNumberOfPresets();
        // Indices run from 0 to count minus 1; a count of 0 gives an empty list.
        for (short i = 0; i < count; i++) {
            String name = equalizer.getPresetName(i);
            presets.add(new EqualizerPreset(name, i));
        }

        return presets;
    }

    @Override
    public void release() {
        holder.releaseAll();
    }

    private static class EqualizerHolder {
        @Nullable
        private Equalizer equalizer;

        @Nullable
        private MediaPlayer player;

        @NonNull
        Equalizer getOrCreateEqualizer() throws Exception {
            // An existing player is reused, so if Equalizer construction throws, the next call
            // retries on the same audio session.
            if (equalizer == null) {
                if (player == null) {
                    player = new MediaPlayer();
                }
                equalizer = new Equalizer(-1, player.getAudioSessionId());
            }
            return equalizer;
        }

        void releaseAll() {
            // The equalizer is released before the player whose session it is bound to. Both
            // fields are nulled so a later call recreates them.
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }

            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
