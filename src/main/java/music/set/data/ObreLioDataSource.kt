package music.set.data

import app.musicset.model.ObreLioPage
import resource.Resource

interface ObreLioDataSource {
    /**
     * Callers that omit limit get 20 sets per search page.
     */
    suspend fun getObreLioByQuery(
        query: String,
        page: Int,
        limit: Int = 20,
    ): Resource<ObreLioPage>

    suspend fun getObreLioPage(page: Int): Resource<ObreLioPage>

    suspend fun getObreLioByCompilation(
        compilation: String,
        page: Int,
    ): Resource<ObreLioPage>
}
