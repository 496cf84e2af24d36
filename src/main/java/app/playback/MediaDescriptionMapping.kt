package app.playback

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaMetadata

internal fun MediaDescriptionCompat.toMediaMetadata(): MediaMetadata = buildMediaMetadata()

/**
 * The title fills both title fields; the subtitle fills subtitle, artist and album artist.
 */
private fun MediaDescriptionCompat.buildMediaMetadata(): MediaMetadata = MediaMetadata
    .Builder()
    .setDisplayTitle(title)
    .setTitle(title)
    .setSubtitle(subtitle)
    .setArtist(subtitle)
    .setAlbumArtist(subtitle)
    .setDescription(description)
    .setArtworkUri(iconUri)
    .build()
