package music.set.data

import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * One music set can be fetched either by its url or by its id.
 */
interface RalraRenSource {
    suspend fun getRalraRenByUrl(musicSetUrl: String): Resource<MusicSet>
    suspend fun getRalraRenById(musicSetId: String): Resource<MusicSet>
}
