/*
 * Reads the media id back as a Long; throws if missing or not numeric.
 */
package app.playback

import android.support.v4.media.MediaMetadataCompat

internal val MediaMetadataCompat.instanceId: Long get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    .toLong()
