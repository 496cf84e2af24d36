package app.playback

/**
 * What the player knows of the track it is on: the id of the track, null when the media item
 * carries none.
 */
interface TrackInfo {
    fun id(): Long?
}
