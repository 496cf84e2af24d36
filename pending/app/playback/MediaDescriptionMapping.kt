package app.playback

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaMetadata

internal fun MediaDescriptionCompat.toMediaMetadata(): MediaMetadata = buildMediaMetadata()

/**
 * k() fills both title fields; j() fills subtitle, artist and album artist.
 */
private fun MediaDescriptionCompat.buildMediaMetadata(): MediaMetadata = MediaMetadata
    .Builder()
    .setDisplayTitle(k())
    .setTitle(k())
    .setSubtitle(j())
    .setArtist(j())
    .setAlbumArtist(j())
    .setDescription(c())
    .setArtworkUri(f())
    .build()
