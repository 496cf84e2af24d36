/*
 * Adapts ArtistTracksDataSource to the PaginationDataSource contract for one artist. Each
 * fetchPage call loads the requested page for the fixed artistId. On success it repackages the
 * tracks as a chunk, with a cursor that holds the current and last page numbers. When the response
 * has no data, it returns an error result instead.
 */
package app.artist.pagination

import app.result.PagedResult
import app.data.ArtistTracksDataSource
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import net.solnoto.core.model.Track

typealias ArtistTracksPage = PagedChunk<Track, MutablePageCursor>

class ArtistTracksPaginationDataSource(
    private val artistTracksDataSource: ArtistTracksDataSource,
    private val artistId: Long) :
    PaginationDataSource<Track,MutablePageCursor> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<ArtistTracksPage> {
        val response = artistTracksDataSource.loadTracks(artistId, page.requestedPage)
        val data = response.data
        return if (data!=null){
            PagedResult(
                    PagedChunk(
                            data.items,
                            MutablePageCursor(
                                    data.currentPage,
                                    data.lastPage))
            )
        }else PagedResult(
                error = response.error
        )
    }
}
