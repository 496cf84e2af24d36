@file:JvmName("CoreTracks")

package com.app.my_music.playlist_page.presentation.adapter

import com.app.Track
import net.solnoto.core.model.Artist

/**
 * The playlist page's search results carry legacy tracks (search items), while the track rows bind
 * and report the core track: this gives a found track's row the core track of the same id, with
 * the texts and the download state the row shows.
 */
fun Track.toCoreTrack(): net.solnoto.core.model.Track {
    val core = net.solnoto.core.model.Track(sourceType, trackId)
    core.title = title ?: ""
    core.artist = Artist(id = artist?.id ?: 0L, name = artist?.displayName ?: "")
    core.duration = duration ?: ""
    core.fileName = fileName ?: ""
    core.isFavorite = isFavorite
    downloadState?.let { core.downloadState = net.solnoto.core.model.Track.DownloadState.valueOf(it.name) }
    return core
}
