package com.app.api

/**
 * The artist of a listed track as the artist screen's share and header take it: id, name and the
 * largest image there is.
 */
fun net.solnoto.core.model.Artist.toApiArtist(): Artist = Artist().also {
    it.id = id
    it.name = name
    it.imageUrl = getDisplayName()
}
