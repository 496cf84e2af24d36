package music.set.data

import app.musicset.mapper.MusicSetMapper
import app.musicset.model.MusicSetsPage
import kotlin.coroutines.cancellation.CancellationException
import net.solnoto.feature.music_set.data.dto.MusicSetDto
import resource.Resource

/**
 * Loads pages of music sets from the server. A failed request, or a failed mapping, comes back
 * as ErrorResource instead of a throw.
 */
class MusicSetsDataSourceImpl(
    private val api: MusicSetsService,
) : MusicSetsDataSource {

    override suspend fun getMusicSetsByQuery(
        query: String,
        page: Int,
        limit: Int,
    ): Resource<MusicSetsPage> {
        return try {
            val dto = api.searchMusicSets(query, page, limit)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    override suspend fun getMusicSetsPage(page: Int): Resource<MusicSetsPage> {
        return try {
            val dto = api.fetchMusicSetsList(page)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    override suspend fun getMusicSetsByCompilation(
        compilation: String,
        page: Int,
    ): Resource<MusicSetsPage> {
        return try {
            val dto = api.fetchCompilationPage(compilation, page)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    private fun toPage(list: List<MusicSetDto>, page: Int, pagesCount: Int): MusicSetsPage =
        MusicSetsPage(
            items = list.map { MusicSetMapper.toMusicSet(it) },
            currentPage = page,
            lastPage = pagesCount,
        )
}
