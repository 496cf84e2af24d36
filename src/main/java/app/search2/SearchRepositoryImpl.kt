package app.search2

import app.common.TrackMapper
import app.core.TrackDatabase
import app.network.ApiService
import app.outcome.ErrorMapper
import app.pagination.QueryPageList
import app.result.PagedResult
import app.search.SearchPaginationList
import com.app.data.dto.ArtistDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Artist
import response.ErrorResponse2

/**
 * Searches the server for tracks and artists, and keeps every searched query in the search
 * history of the track database.
 */
class SearchRepositoryImpl(
    private val apiService: ApiService,
    private val trackDatabase: TrackDatabase
) : SearchRepository {

    private val trackMapper = TrackMapper()

    override suspend fun getSearchHistory(): List<SearchHistoryQuery> =
        withContext(Dispatchers.IO) { trackDatabase.searchHistory }

    /**
     * The first page of the found tracks comes with the artist that matches the query, the other
     * matching artists and the suggested queries; the next pages are loaded through the returned
     * track list. An empty answer gives an [ErrorResponse2] 404; a failed call gives its error,
     * mapped by [ErrorMapper].
     */
    override suspend fun search(query: String): PagedResult<SearchResult> = withContext(Dispatchers.IO) {
        try {
            trackDatabase.addSearchQuery(query)
            val response = apiService.search(SearchTracksDataSource.encode(query), FIRST_PAGE.toString(), null, null)
                ?: return@withContext PagedResult(error = ErrorResponse2(404))
            val tracks = SearchPaginationList(
                SearchTracksDataSource(apiService, trackMapper, query),
                QueryPageList(response.page, response.pagesCount),
                trackMapper.map(response.tracks)
            )
            PagedResult(
                SearchResult(
                    tracks = tracks,
                    artist = response.artist?.toArtist(),
                    artists = response.artists.map { it.toArtist() },
                    suggests = response.suggestList
                )
            )
        } catch (e: Exception) {
            val error = ErrorMapper.map(e)
            PagedResult(message = error.message, error = error)
        }
    }

    override fun clearHistory() {
        trackDatabase.clearSearchHistory()
    }

    private fun ArtistDto.toArtist(): Artist =
        Artist(id.toLong(), name, smallImageUri, imageUri, bigImageUrl, imageUrlTop917)

    private companion object {
        const val FIRST_PAGE = 1
    }
}
