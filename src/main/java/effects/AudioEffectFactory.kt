package effects

import android.content.Context
import android.preference.PreferenceManager
import audio.AudioEffectController
import net.solnoto.zequalizer.engine.settings.PreferencesEqualizerStorage

/**
 * Builds the audio effects of the music service over the equalizer settings kept in the default
 * shared preferences, where the equalizer screen stores them.
 */
object AudioEffectFactory {

    @JvmStatic
    fun create(context: Context): AudioEffectController {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return AudioEffectController(preferences, PreferencesEqualizerStorage(preferences))
    }
}
