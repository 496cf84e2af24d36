package com.app.ui.artist

import com.app.api.Artist

/**
 * The artist track list as its activity sees it: the artist, once the first tracks have told it,
 * and the titles of the tracks loaded so far, for sharing.
 */
interface ArtistTracksView {

    val artist: Artist?

    /**
     * Null while the list has no adapter.
     */
    fun getArtistTracksName(): Array<String>?
}
