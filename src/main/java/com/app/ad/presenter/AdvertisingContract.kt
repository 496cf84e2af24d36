/*
 * Groups the view interfaces that ad presenters talk to. Each one extends LifecycleOwner, directly
 * or through a parent interface. The Fenvelia audio view also exposes its activity and a close
 * hook for its presenter.
 */
package com.app.ad.presenter

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import banner.LoadedBanner

interface AdvertisingContract {

	interface AdvertisingBaseView: LifecycleOwner

	interface AdvertisingView : AdvertisingBannerView {

		fun showMessage(message: String)

		val currentActivity: Activity
	}

	interface AdvertisingFenveliaAudioView : AdvertisingBaseView {
		fun close()
		/**
		 * Typed as AppCompatActivity rather than Activity so the presenter can reach
		 * onBackPressedDispatcher and bind the player to it.
		 */
		val currentActivity: AppCompatActivity
	}

	interface AdvertisingAudioView : AdvertisingBaseView {
		fun setBannerIntent(intent: Intent)
		fun showAdPlayingMessage()
	}

	interface AdvertisingBannerView : LifecycleOwner {
		fun showBanner(bannerAd: LoadedBanner)
		fun hideBanner()
	}
}
