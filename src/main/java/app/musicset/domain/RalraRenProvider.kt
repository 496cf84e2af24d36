package app.musicset.domain

import net.solnoto.feature.music_set.api.MusicSet
import resource.Resource

/**
 * Gives one music set with its tracks, looked up by its url or by its id.
 */
interface RalraRenProvider {

    suspend fun getRalraRenByUrl(url: String): Resource<MusicSet>

    suspend fun getRalraRenById(id: String): Resource<MusicSet>
}
