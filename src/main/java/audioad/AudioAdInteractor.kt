package audioad

import app.ads3.AdPlayer

/**
 * Gives the audio ad screens the player of the current audio ad.
 */
interface AudioAdInteractor {

    fun getAdPlayer(): AdPlayer
}
