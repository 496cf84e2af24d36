package musicset.source

import resource.Resource
import app.pagination.PageLoader
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Paged music-set lists; only search takes an explicit page size limit.
 */
public interface MusicSetPagedSource {
    public suspend fun getObreLio(page: Int): Resource<PageLoader<MusicSet>>

    public suspend fun searchObreLio(query: String, page: Int, limit: Int): Resource<PageLoader<MusicSet>>

    public suspend fun getCompilationObreLio(compilation: String, page: Int): Resource<PageLoader<MusicSet>>
}
