/*
 * Drives the audio ad screen. On attach it checks whether the interactor's player is already
 * playing, and either closes the view at once or locks the screen for the rest of the ad. Locking
 * enables a back-press callback and pins the requested orientation to the current one. Unlocking
 * disables the callback and sets the orientation back to unspecified. The player's finish callback
 * unlocks and closes the view. Detach drops the view reference and removes the callback.
 * Orientation changes go through the stored view, so they only take effect while a view is
 * attached.
 */
package com.app.ad.presenter

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.app.ad.presenter.AdvertisingContract.AdvertisingFenveliaAudioView
import audioad.AudioAdInteractor
import fenvelia.FenveliaPresenter
import player.AudioPlayer

class FenveliaDialogPresenter(private val audioAdInteractor: AudioAdInteractor) : FenveliaPresenter {

	private var adView: AdvertisingFenveliaAudioView? = null
	private val playbackCallback = object : AudioPlayer.AudioPlayerListener {
		override fun onAdFinished() = dismissFromBack()
	}
	/**
	 * Created disabled and does nothing when fired, so while enabled it swallows back presses and
	 * the ad cannot be left with the back button.
	 */
	private var backPressCallback: OnBackPressedCallback = BypassBackPressCallback()


	override fun attach(view: AdvertisingFenveliaAudioView) {
		adView = view
		val activity = view.currentActivity
		val audio = audioAdInteractor.audioPlayer()
		// A view attached after playback has ended has nothing to show, so it is closed without
		// locking anything.
		if (audio.isPlaying) {
			startAudioAd(activity, audio)
		} else {
			view.close()
		}
	}

	override fun detach() {
		adView = null
		backPressCallback.remove()
		unlockScreen()
	}

	private fun registerBackCallback(adView: AppCompatActivity) {
		adView.onBackPressedDispatcher.addCallback(backPressCallback)
	}

	private fun lockScreen() {
		backPressCallback.isEnabled = true
		setScreenOrientation(true)
	}

	private fun setScreenOrientation(isLock: Boolean) {
		adView?.let {
			val activity = it.currentActivity
			if (isLock) {
				val resources = activity.resources
				// Locks to whichever way the device is held: a phone in landscape gets
				// SCREEN_ORIENTATION_LANDSCAPE, and any other orientation gets portrait.
				activity.requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				} else {
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				}
			} else {
				activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
			}
		}
	}

	private fun unlockScreen() {
		backPressCallback.isEnabled = false
		setScreenOrientation(false)
	}

	private fun startAudioAd(activity: AppCompatActivity, audio: AudioPlayer) {
		registerBackCallback(activity)
		lockScreen()
		audio.run {
			bind(activity)
			addListener(playbackCallback)
		}
	}

	/**
	 * Runs when the player reports the ad finished, releasing the lock before closing so the
	 * activity can be left normally.
	 */
	private fun dismissFromBack() {
		unlockScreen()
		adView?.close()
	}

	class BypassBackPressCallback : OnBackPressedCallback(false) {
		override fun handleOnBackPressed() {}
	}
}
