/*
 * Exposes a MusicSetDetailRepository as a MusicSetUrlIdSource by passing each lookup straight to
 * the wrapped repository, so its Resource, success or failure, reaches the caller unchanged.
 */
package app.musicset.repository

import resource.Resource
import musicset.source.MusicSetUrlIdSource
import net.solnoto.feature.music_set.api.MusicSet

class MusicSetDetailRepositoryAdapter(
    private val getIMusicSetDetailRepository: MusicSetDetailRepository
) : MusicSetUrlIdSource {
    override suspend fun getMusicSetByUrl(url: String): Resource<MusicSet> {
        return getIMusicSetDetailRepository.getMusicSetByUrl(url)
    }

    override suspend fun getMusicSetById(id: String): Resource<MusicSet> {
        return getIMusicSetDetailRepository.getMusicSetById(id)
    }
}
