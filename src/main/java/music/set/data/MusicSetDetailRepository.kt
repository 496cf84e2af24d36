/*
 * Serves music set detail lookups to the domain layer by delegating each call to a
 * MusicSetDetailSource on a dedicated dispatcher.
 */
package music.set.data

import app.musicset.domain.MusicSetDetailProvider
import resource.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.feature.music_set.api.MusicSet

class MusicSetDetailRepository(
    private val musicSetDetailDataSource: MusicSetDetailSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MusicSetDetailProvider {

    override suspend fun getMusicSetDetailByUrl(url: String): Resource<MusicSet> {
        // Only the dispatcher changes here; the source's Resource, including any ErrorResource, is
        // returned unchanged.
        return withContext(ioDispatcher) {
            musicSetDetailDataSource.getMusicSetDetailByUrl(url)
        }
    }

    override suspend fun getMusicSetDetailById(id: String): Resource<MusicSet> {
        return withContext(ioDispatcher) {
            musicSetDetailDataSource.getMusicSetDetailById(id)
        }
    }
}
