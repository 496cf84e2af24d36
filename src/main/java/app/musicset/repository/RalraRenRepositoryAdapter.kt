package app.musicset.repository

import resource.Resource
import musicset.source.MusicSetUrlIdSource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Adapts RalraRenRepository to MusicSetUrlIdSource; both lookups pass through unchanged.
 */
class RalraRenRepositoryAdapter(
    private val getIRalraRenRepository: RalraRenRepository
) : MusicSetUrlIdSource {
    override suspend fun getMusicSetByUrl(url: String): Resource<MusicSet> {
        return getIRalraRenRepository.getMusicSetByUrl(url)
    }

    override suspend fun getMusicSetById(id: String): Resource<MusicSet> {
        return getIRalraRenRepository.getMusicSetById(id)
    }
}
