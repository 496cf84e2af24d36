package com.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.data.MusicService
import presenter.PresenterFactory

class TimerReceiver(private val musicService: MusicService) : BroadcastReceiver() {

	/**
	 * Guards both directions, so repeated start or stop calls are no-ops and the receiver
	 * is never unregistered twice.
	 */
	private var registered = false

	fun start(context: Context) {
		if (!registered)  {
			LocalBroadcastManager
				.getInstance(context)
				.registerReceiver(this, PresenterFactory.createIntentFilter())
			registered = true
		}
	}

	fun stop(context: Context) {
		if (registered)  {
			LocalBroadcastManager
				.getInstance(context)
				.unregisterReceiver(this)
			registered = false
		}
	}

	/**
	 * Any broadcast that matches PresenterFactory's filter stops playback; the intent's contents
	 * are not checked.
	 */
	override fun onReceive(context: Context?, intent: Intent?) {
		musicService.stopPlayback()
	}
}
