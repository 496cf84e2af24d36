package analytics

import app.playback.TrackInfo

/**
 * The media id of a player item, which is the track id written as a number.
 */
class TrackMediaId(private val mediaId: String) : TrackInfo {

    /**
     * The track id, or null when the media id is not a number.
     */
    override fun id(): Long? = mediaId.toLongOrNull()

    override fun toString(): String = mediaId
}
