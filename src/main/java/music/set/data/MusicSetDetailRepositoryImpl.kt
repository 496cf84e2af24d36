package music.set.data

import app.musicset.repository.MusicSetDetailRepository as MusicSetRepository
import net.solnoto.feature.music_set.api.MusicSet
import resource.Resource

/**
 * The music-set lookups under the names the repository interface uses; the work (on the IO
 * dispatcher) is done by [MusicSetDetailRepository].
 */
class MusicSetDetailRepositoryImpl(
    musicSetDetailDataSource: MusicSetDetailSource,
) : MusicSetRepository {

    private val musicSetDetailRepository = MusicSetDetailRepository(musicSetDetailDataSource)

    override suspend fun getMusicSetByUrl(musicSetUrl: String): Resource<MusicSet> =
        musicSetDetailRepository.getMusicSetDetailByUrl(musicSetUrl)

    override suspend fun getMusicSetById(musicSetId: String): Resource<MusicSet> =
        musicSetDetailRepository.getMusicSetDetailById(musicSetId)
}
