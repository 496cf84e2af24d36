/*
 * Loads one music set, by its URL or by its id, wrapped in a Resource.
 */
package app.musicset.repository

import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

interface MusicSetDetailRepository {

    suspend fun getMusicSetByUrl(
        musicSetUrl: String,
    ): Resource<MusicSet>

    suspend fun getMusicSetById(
        musicSetId: String,
    ): Resource<MusicSet>
}
