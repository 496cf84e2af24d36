package app.playback

import android.support.v4.media.MediaMetadataCompat

/**
 * The track id of a queue item, read from its media id; null when the media id is missing or not
 * a number.
 */
fun MediaMetadataCompat.toTrackId(): Long? =
    getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toLongOrNull()
