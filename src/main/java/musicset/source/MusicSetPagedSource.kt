/*
 * Paged music set lookups: a plain listing, a text search with page and limit, and per
 * compilation, each wrapped in a Resource.
 */
package musicset.source

import resource.Resource
import app.pagination.PageLoader
import net.solnoto.feature.music_set.api.MusicSet

public interface MusicSetPagedSource {
    public suspend fun getMusicSets(page: Int): Resource<PageLoader<MusicSet>>

    public suspend fun searchMusicSets(query: String, page: Int, limit: Int): Resource<PageLoader<MusicSet>>

    public suspend fun getCompilationMusicSets(compilation: String, page: Int): Resource<PageLoader<MusicSet>>
}
