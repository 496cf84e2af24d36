package app.playback

import android.net.Uri

/**
 * The texts and artwork of the track the player is on, as its media item describes them; a field
 * the item doesn't give is null.
 */
data class TrackMetaData(
    val title: String?,
    val artist: String?,
    val albumArtist: String?,
    val artworkUri: Uri?
) {
    companion object {
        /**
         * No track yet: every field is null.
         */
        @JvmField
        val EMPTY = TrackMetaData(null, null, null, null)
    }
}
