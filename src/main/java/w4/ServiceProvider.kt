package w4

import com.app.App
import music.MusicServiceConnection

/**
 * Hands out the app's connection to the music service, through which the track taps play.
 */
object ServiceProvider {

    fun serviceClient(): MusicServiceConnection =
        App.getInstance().appModule().itemMapper() as MusicServiceConnection
}
