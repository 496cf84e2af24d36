/*
 * Extension functions map genre DTOs into domain objects. They also wrap a page of genre tracks in
 * a paginated loader built from that entity's page position.
 */
package app.genre.mapping

import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import genre.dto.GenreItemList
import genre.dto.GenreTracksDto
import genres.data.GenreTracksPaginationDataSource
import genretracks.GenreTracksEntity
import app.common.TrackMapper
import net.solnoto.core.model.Track
import net.solnoto.feature.genres.api.Genre

/**
 * Carries page and pagesCount over from the DTO so that toPagedTracks can build its cursor from
 * them.
 */
fun GenreTracksDto.toTrackItem(trackMapper: TrackMapper): GenreTracksEntity {
    return GenreTracksEntity(
            genreId,
            page,
            pagesCount,
            trackMapper.map(tracks)
    )
}

fun GenreItemList.toGenreList(): List<Genre> {
    // 10 is only the starting capacity, and the list grows for larger inputs.
    val list = ArrayList<Genre>(10)

    for (dtoGenre in this) {
        with(dtoGenre) {
            list.add(Genre(id, name, engName, url, image))
        }
    }

    return list
}

fun GenreTracksEntity.toPagedTracks(genreTracksPaginationDataSource: GenreTracksPaginationDataSource): PageLoader<Track> {
    // The cursor is built from this entity's page and pagesCount and is passed in along with the
    // tracks already mapped.
    return CoroutinePaginationList(
            genreTracksPaginationDataSource,
            MutablePageCursor(page, pagesCount),
            tracks
    )
}
