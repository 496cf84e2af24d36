package toptracksapi

import app.toptracks.TopTracksRepository

/**
 * What the top-tracks feature hands out to the rest of the app.
 */
interface TopTracksFeature {

    fun getTopTracksRepository(): TopTracksRepository
}
