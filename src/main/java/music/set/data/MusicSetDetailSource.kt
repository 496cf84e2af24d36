package music.set.data

import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * One music set can be fetched either by its url or by its id.
 */
interface MusicSetDetailSource {
    suspend fun getMusicSetDetailByUrl(musicSetUrl: String): Resource<MusicSet>
    suspend fun getMusicSetDetailById(musicSetId: String): Resource<MusicSet>
}
