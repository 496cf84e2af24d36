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
}
