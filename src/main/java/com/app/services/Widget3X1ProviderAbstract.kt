/*
 * Three-by-one widget provider that adds play/pause state to the base button wiring. After the
 * base class builds the views, it reads the current playback state from the shared item mapper. It
 * shows the pause icon while buffering or playing, and the play icon otherwise, including when no
 * state has been published yet.
 */
package com.app.services

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import com.p74.player.R
import provider.AppProvider

open class Widget3X1ProviderAbstract : AbstractBaseWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.widget_3x1


    private fun getToggleIcon(isPaused: Boolean): Int {
        return if (isPaused) {
            R.drawable.ic_widget_play
        } else {
            R.drawable.ic_widget_pause
        }
    }

    override fun createRemoteViews(context: Context): RemoteViews {
        val remoteViews: RemoteViews = super.createRemoteViews(context)
        val state: PlaybackStateCompat? = AppProvider.from(context).appModule().itemMapper()
                .playbackState
                .value

        if (state != null && (state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == PlaybackStateCompat.STATE_PLAYING)) {
            remoteViews.setImageViewResource(R.id.btnWToggle, getToggleIcon(false))
        } else {
            remoteViews.setImageViewResource(R.id.btnWToggle, getToggleIcon(true))
        }
        return remoteViews
    }

}
