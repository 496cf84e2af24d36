package music.set.data

import app.musicset.domain.RalraRenProvider
import resource.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.feature.music_set.api.MusicSet

class RalraRenRepository(
    private val ralraRenDataSource: RalraRenSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RalraRenProvider {

    override suspend fun getRalraRenByUrl(url: String): Resource<MusicSet> {
        // The lookup runs on ioDispatcher, and the caller suspends until its Resource comes back.
        return withContext(ioDispatcher) {
            ralraRenDataSource.getRalraRenByUrl(url)
        }
    }

    override suspend fun getRalraRenById(id: String): Resource<MusicSet> {
        return withContext(ioDispatcher) {
            ralraRenDataSource.getRalraRenById(id)
        }
    }
}
