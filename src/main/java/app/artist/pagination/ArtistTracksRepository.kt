/*
 * Loads the given page of an artist's tracks once. On success it seeds a CoroutinePaginationList
 * with those items, a cursor built from the response's page numbers, and a data source bound to
 * the same artist.
 */
package app.artist.pagination

import app.result.PagedResult
import app.data.ArtistTracksDataSource
import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import net.solnoto.core.model.Track

class ArtistTracksRepository(
    private val artistTracksDataSource: ArtistTracksDataSource){

    suspend fun loadArtistTracks(artistId: Long, page: Int): PagedResult<PageLoader<Track>> {
        val response = artistTracksDataSource.loadTracks(artistId, page)
        val data = response.data
        // A null data field means failure, so the response's error is passed on and no list is
        // built.
        return if (data!=null) {
            PagedResult(
                    CoroutinePaginationList(
                            ArtistTracksPaginationDataSource(artistTracksDataSource, artistId),
                            MutablePageCursor(data.currentPage, data.lastPage),
                            data.items
                    )
            )
        } else PagedResult(
                    error = response.error
        )
    }
}
