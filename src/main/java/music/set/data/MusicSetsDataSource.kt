package music.set.data

import app.musicset.model.MusicSetsPage
import resource.Resource

interface MusicSetsDataSource {
    /**
     * Callers that omit limit get 20 sets per search page.
     */
    suspend fun getMusicSetsByQuery(
        query: String,
        page: Int,
        limit: Int = 20,
    ): Resource<MusicSetsPage>

    suspend fun getMusicSetsPage(page: Int): Resource<MusicSetsPage>

    suspend fun getMusicSetsByCompilation(
        compilation: String,
        page: Int,
    ): Resource<MusicSetsPage>
}
