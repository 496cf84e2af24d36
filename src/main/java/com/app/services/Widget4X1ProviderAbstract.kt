/*
 * Four-by-one widget provider that adds track text to the three-by-one views, whose buttons and
 * toggle icon are already set by super. While the playback state is buffering or playing, it hides
 * solnoto_label and shows the artist (description subtitle) and the track (description title). In
 * any other state, including no state, it shows the label and hides both text views.
 */
package com.app.services

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.LiveData
import com.p74.player.R
import provider.AppProvider

class Widget4X1ProviderAbstract() : Widget3X1ProviderAbstract() {

    override fun getLayoutId(): Int = R.layout.widget_4x1


    override fun createRemoteViews(context: Context): RemoteViews {
        val remoteViews = super.createRemoteViews(context)
        val metadata: LiveData<MediaMetadataCompat> = AppProvider.from(context).appModule().itemMapper()
                .metadata()
        val state: PlaybackStateCompat? = AppProvider.from(context).appModule().itemMapper()
                .playbackState
                .value

        if (state != null && (state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == PlaybackStateCompat.STATE_PLAYING)) {
            remoteViews.setViewVisibility(R.id.solnoto_label, View.GONE)
            remoteViews.setViewVisibility(R.id.textWidgetArtistName, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.textWidgetTrackName, View.VISIBLE)
            val actualMetadata = metadata.getValue()
            // With no metadata value yet, the text views are made visible but keep the layout's
            // own text, because this RemoteViews sets none.
            if (actualMetadata != null) {
                remoteViews.setTextViewText(
                    R.id.textWidgetArtistName,
                    actualMetadata.getDescription().getSubtitle()
                )
                remoteViews.setTextViewText(
                    R.id.textWidgetTrackName,
                    actualMetadata.getDescription().getTitle()
                )
            }
        } else {
            remoteViews.setViewVisibility(R.id.solnoto_label, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.textWidgetArtistName, View.GONE)
            remoteViews.setViewVisibility(R.id.textWidgetTrackName, View.GONE)
        }
        return remoteViews
    }
}
