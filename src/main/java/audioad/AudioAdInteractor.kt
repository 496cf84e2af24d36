package audioad

import app.ads3.AdPlayer
import player.AudioPlayer

/**
 * Gives the audio ad screens the player of the current audio ad.
 */
interface AudioAdInteractor {

    fun getAdPlayer(): AdPlayer

    /**
     * The in-stream player that shows the playing audio ad in an activity.
     */
    fun audioPlayer(): AudioPlayer

    /**
     * Shows the next audio ad: the listener hears when it is ready (playing) and when it has
     * completed (added for the ads controller).
     */
    fun playAd(listener: AudioAdListener)

    /** Gets the next audio ad ready (added for the ads controller). */
    fun preload()

    interface AudioAdListener {
        fun onAdReady(audioAdSource: AdPlayer)

        fun onAdCompleted()
    }
}
