package app.musicset.domain

import net.solnoto.feature.music_set.api.MusicSet
import resource.Resource

/**
 * Gives one music set with its tracks, looked up by its url or by its id.
 */
interface MusicSetDetailProvider {

    suspend fun getMusicSetDetailByUrl(url: String): Resource<MusicSet>

    suspend fun getMusicSetDetailById(id: String): Resource<MusicSet>
}
