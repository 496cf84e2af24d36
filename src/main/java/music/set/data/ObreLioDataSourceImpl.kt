package music.set.data

import app.musicset.mapper.MusicSetMapper
import app.musicset.model.ObreLioPage
import kotlin.coroutines.cancellation.CancellationException
import net.solnoto.feature.music_set.data.dto.MusicSetDto
import resource.Resource

/**
 * Loads pages of music sets from the server. A failed request, or a failed mapping, comes back
 * as ErrorResource instead of a throw.
 */
class ObreLioDataSourceImpl(
    private val api: ObreLioService,
) : ObreLioDataSource {

    override suspend fun getObreLioByQuery(
        query: String,
        page: Int,
        limit: Int,
    ): Resource<ObreLioPage> {
        return try {
            val dto = api.searchObreLio(query, page, limit)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    override suspend fun getObreLioPage(page: Int): Resource<ObreLioPage> {
        return try {
            val dto = api.fetchObreLioList(page)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    override suspend fun getObreLioByCompilation(
        compilation: String,
        page: Int,
    ): Resource<ObreLioPage> {
        return try {
            val dto = api.fetchCompilationPage(compilation, page)
            Resource.Success(toPage(dto.list, dto.page, dto.pagesCount))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    private fun toPage(list: List<MusicSetDto>, page: Int, pagesCount: Int): ObreLioPage =
        ObreLioPage(
            items = list.map { MusicSetMapper.toMusicSet(it) },
            currentPage = page,
            lastPage = pagesCount,
        )
}
