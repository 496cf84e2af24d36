package com.app.trackinfo.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import com.app.App
import com.p74.player.R
import kotlinx.coroutines.launch

/**
 * A track's info from the API: its title, artist, length and size.
 */
class TrackInfoFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.live_set_track_info)
            .setMessage(R.string.live_set_loading)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        val trackId = requireArguments().getLong(ARG_TRACK_ID)
        val service = ApiServiceProvider.createApiService(requireActivity().application as App)
        lifecycleScope.launch {
            val text = runCatching { service.getTrackInfo(trackId) }.getOrNull()?.track?.let {
                getString(R.string.live_set_track_info_text, it.name, it.artistName, it.duration, it.size)
            } ?: getString(R.string.live_set_track_info_failed)
            dialog.setMessage(text)
        }
        return dialog
    }

    fun show(fragmentManager: FragmentManager) = show(fragmentManager, TAG)

    companion object {
        private const val TAG = "TrackInfoFragment"
        private const val ARG_TRACK_ID = "track_id"

        @JvmStatic
        fun newInstance(trackId: Long): TrackInfoFragment = TrackInfoFragment().apply {
            arguments = Bundle().apply { putLong(ARG_TRACK_ID, trackId) }
        }
    }
}
