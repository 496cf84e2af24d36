package player

import android.app.Activity

/**
 * Playback controls bound to the screen in front: attached on resume, detached on pause.
 */
interface MediaController {
    fun attach(activity: Activity)
    fun detach(activity: Activity)
}
