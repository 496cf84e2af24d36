/*
 * A warning dialog shown when a rewarded video fails to load. Its action button opens a fresh
 * rewarded-video dialog and dismisses itself, while its close button only dismisses. Both dialogs
 * are shown on the parent fragment manager under fixed tags.
 */
package com.app.ad.rewarded.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.p74.player.R

class RewardedVideoLoadErrorDialog: DialogFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		val root = inflater.inflate(R.layout.dialog_warning, container, false)
		root.findViewById<View>(R.id.warningActionButton).setOnClickListener {
			// The retry dialog is shown before this one is dismissed, while parentFragmentManager
			// is still reachable from this fragment.
			RewardedVideoDialog.create().show(parentFragmentManager)
			dismiss()
		}
		root.findViewById<View>(R.id.warningDialogClose).setOnClickListener { dismiss() }
		return root
	}

	fun show(manager: FragmentManager)
			= show(manager, TAG)

	companion object {
		private const val TAG = "rewarded_video_error_dialog"
	}
}
