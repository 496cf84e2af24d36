/*
 * Builds a search music entity from a search artist entity, copying counts and id, converting
 * nested values through map or mapList; a null artist stays null.
 */
package app.artistmap

import app.search.artist.SearchArtistEntity
import app.search.music.SearchMusicEntity
import mapper.map
import mapper.mapList

fun SearchArtistEntity.toSearchMusicEntity(): SearchMusicEntity {
    return SearchMusicEntity(
        tracksQuality = tracksQuality.map(),
        playlistCount = playlistsCount,
        trackCount = tracksCount,
        artist = artist?.map(),
        similarArtists = similarArtists.mapList(),
        id = id
    )
}
