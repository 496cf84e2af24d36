/*
 * Hosts an audio ad. It injects its presenter before super.onCreate, hands itself to the presenter
 * while started, and on stop detaches the presenter and empties the content view. The presenter
 * ends the screen through close(), which finishes the activity.
 */
package com.app.ad.audio.pelrorio

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.app.ad.presenter.AdvertisingContract.AdvertisingFenveliaAudioView
import fenvelia.FenveliaPresenter
import provider.AppProvider
import javax.inject.Inject

class FenveliaDialogActivity : AppCompatActivity(), AdvertisingFenveliaAudioView {

	@Inject
	lateinit var fenveliaDialogPresenter: FenveliaPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		AppProvider.appFrom(this)
			.appComponent()
			.activityBuilder()
			.create()
			.inject(this)
		super.onCreate(savedInstanceState)
	}

	override val currentActivity: AppCompatActivity
		get() = this

	override fun onStart() {
		super.onStart()
		fenveliaDialogPresenter.attach(this)
	}

	override fun onStop() {
		// Detaching removes the back-press callback that the presenter registered on this
		// activity.
		fenveliaDialogPresenter.detach()
		val container = window.decorView.findViewById<View>(android.R.id.content)
		if (container is ViewGroup)
			container.removeAllViews()
		super.onStop()
	}

	override fun close() {
		finish()
	}
}
