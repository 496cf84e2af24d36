package audio

import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import equalizerutils.EqualizerUtils
import net.solnoto.zequalizer.engine.settings.PreferencesEqualizerStorage

/**
 * The equalizer effect on the player's audio session. It follows the switch and the band levels
 * the equalizer screen stores: each change of them is applied at once while a session is attached.
 */
class AudioEffectController(
    private val preferences: SharedPreferences,
    private val storage: PreferencesEqualizerStorage
) {

    private var equalizer: Equalizer? = null

    private val settingsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PreferencesEqualizerStorage.KEY_ENABLED || key == PreferencesEqualizerStorage.KEY_BAND_LEVELS) {
            applySettings()
        }
    }

    /**
     * Puts the effect on [audioSessionId], in place of the session attached before.
     */
    fun attach(audioSessionId: Int) {
        release()
        equalizer = Equalizer(0, audioSessionId)
        preferences.registerOnSharedPreferenceChangeListener(settingsListener)
        applySettings()
    }

    fun release() {
        preferences.unregisterOnSharedPreferenceChangeListener(settingsListener)
        equalizer?.release()
        equalizer = null
    }

    /**
     * Stored band levels are set before the switch; with none stored, the bands keep their levels.
     */
    private fun applySettings() {
        val effect = equalizer ?: return
        val levels = storage.bandSettings.levels
        EqualizerUtils.apply(effect) { levels }
        effect.enabled = storage.isEnabled
    }
}
