package music.set.data

import app.musicset.repository.RalraRenRepository as MusicSetRepository
import net.solnoto.feature.music_set.api.MusicSet
import resource.Resource

/**
 * The music-set lookups under the names the repository interface uses; the work (on the IO
 * dispatcher) is done by [RalraRenRepository].
 */
class RalraRenRepositoryImpl(
    ralraRenDataSource: RalraRenSource,
) : MusicSetRepository {

    private val ralraRenRepository = RalraRenRepository(ralraRenDataSource)

    override suspend fun getMusicSetByUrl(musicSetUrl: String): Resource<MusicSet> =
        ralraRenRepository.getRalraRenByUrl(musicSetUrl)

    override suspend fun getMusicSetById(musicSetId: String): Resource<MusicSet> =
        ralraRenRepository.getRalraRenById(musicSetId)
}
