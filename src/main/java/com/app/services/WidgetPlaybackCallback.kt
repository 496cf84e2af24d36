package com.app.services

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Refreshes the home-screen widgets when the player's state or track changes: each widget
 * provider gets an update broadcast and rebuilds its views from the player's current state.
 * Register it on the music service's media controller. The widgets read the state and track from
 * the app's connection to the service, which can hear of a change after the service's own session,
 * so the connection calls [updateWidgets] again when it has them.
 */
class WidgetPlaybackCallback(context: Context) : MediaControllerCompat.Callback() {

    private val appContext: Context = context.applicationContext

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        updateWidgets()
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        updateWidgets()
    }

    fun updateWidgets() {
        for (provider in PROVIDERS) {
            val component = ComponentName(appContext, provider)
            val ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(component)
            // Only providers with widgets on the home screen are woken up.
            if (ids.isNotEmpty()) {
                appContext.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(component)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }

    private companion object {
        val PROVIDERS = listOf(Widget3X1ProviderAbstract::class.java, Widget4X1ProviderAbstract::class.java)
    }
}
