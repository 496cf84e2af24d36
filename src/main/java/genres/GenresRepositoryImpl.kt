/*
 * Fetches genre and track pages from GenresDataSource on an injectable dispatcher, IO by default.
 * Each method unwraps the data source's Resource. On success the data is converted to a
 * PageLoader, giving null data when the source data is null. On error the same exception is
 * wrapped again. Track pages hand toPagedTracks a GenreTracksPaginationDataSource bound to the
 * same data source and genre.
 */
package genres

import resource.Resource
import app.genre.mapping.toPagedTracks
import app.pagination.PageLoader
import app.pagination.toPaginationList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import genres.data.GenreTracksPaginationDataSource
import genres.data.GenresDataSource
import genres.data.GenresPagedSource
import kotlinx.coroutines.CoroutineDispatcher
import net.solnoto.core.model.Track
import net.solnoto.feature.genres.api.Genre

class GenresRepositoryImpl(
    private val genresDataSource: GenresDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : GenresPagedSource {

    override suspend fun getGenrePage(nextPageUrl: String?): Resource<PageLoader<Genre>> = withContext(ioDispatcher) {
        when (val result = genresDataSource.getGenres(nextPageUrl)) {
            is Resource.Success -> {
                Resource.Success(result.data?.toPaginationList())
            }
            is Resource.ErrorResource -> {
                // The !! throws NullPointerException if the error Resource carries no exception.
                Resource.ErrorResource(result.exception!!)
            }
        }
    }

    override suspend fun getTrackPage(
        genre: String,
        page: Int
    ): Resource<PageLoader<Track>> =  withContext(ioDispatcher) {

        // The page size is fixed at 20 items, and the page number is passed through unchanged.
        when (val result = genresDataSource.getTracks(genre, page, 20)) {

            is Resource.Success -> {
                val listPages = result.data?.toPagedTracks(GenreTracksPaginationDataSource(genresDataSource, genre))
                Resource.Success(listPages)
            }
            is Resource.ErrorResource -> {
                Resource.ErrorResource(result.exception!!)
            }
        }
    }
}
