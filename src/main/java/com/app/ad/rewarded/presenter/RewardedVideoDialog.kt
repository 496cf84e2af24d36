/*
 * Shows a rewarded-video progress dialog and relays its lifecycle to a presenter. The presenter is
 * attached on resume and detached on pause, so it drives the view only while the dialog is in the
 * foreground. It is also told through onClosed each time the dialog is dismissed. Injection
 * happens in onAttach, before onCreateDialog or onResume use the presenter. The presenter switches
 * the progress bar between loading and complete, or asks for the load-error dialog.
 */
package com.app.ad.rewarded.presenter

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.p74.player.R
import rewarded.RewardedVideoPresenter
import rewarded.RewardedVideoView
import provider.AppProvider
import javax.inject.Inject

class RewardedVideoDialog : DialogFragment(),
		RewardedVideoView {

	@Inject
	lateinit var presenter: RewardedVideoPresenter
	private lateinit var progress: ProgressBar

	override fun onAttach(context: Context) {
		super.onAttach(context)
		AppProvider.appFromContext(context.applicationContext)
				.appComponent()
				.rewardedComponent()
				.inject(this)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val root = layoutInflater.inflate(R.layout.dialog_rewarded_video, null)
		root.findViewById<View>(R.id.button_close_dialog)
				.setOnClickListener { dismissAllowingStateLoss() }
		// The progress field is lateinit and assigned here, so showLoadingVideo and showComplete
		// must not run before the dialog is created.
		progress = root.findViewById(R.id.rewardedProgressBar)
		return AlertDialog.Builder(requireContext())
				.setView(root)
				.create()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		presenter.onClosed()
	}

	override fun onPause() {
		super.onPause()
		presenter.detach()
	}

	override fun onResume() {
		super.onResume()
		presenter.attach(this)
	}

	override fun close() {
		// Allowing state loss lets the presenter close the dialog even after the host's state has
		// been saved.
		dismissAllowingStateLoss()
	}

	fun show(fragmentManager: FragmentManager)
			= show(fragmentManager, TAG)

	override fun showLoadingVideo() {
		progress.visibility = View.VISIBLE
	}

	override fun showComplete() {
		progress.visibility = View.INVISIBLE
	}

	override fun showLoadError() {
		// Goes on the parent fragment manager; the error dialog's action button opens a fresh
		// instance of this dialog.
		RewardedVideoLoadErrorDialog().show(parentFragmentManager)
	}

	companion object {

		private const val TAG = "rewarded_video_dialog"

		fun create() = RewardedVideoDialog()
	}
}
