package app.playback

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueEditor

internal class MediaItemConverter: TimelineQueueEditor.MediaDescriptionConverter {
    override fun convert(mediaDescription: MediaDescriptionCompat): MediaItem {
        // The media id is set only when it is non-null; otherwise the builder default remains.
        val item = MediaItem
            .Builder()
            .apply { mediaDescription.mediaId?.run { setMediaId(this) } }
            .setUri(mediaDescription.mediaUri)
            .setMediaMetadata(mediaDescription.toMediaMetadata())
            .build()
        return item
    }
}
