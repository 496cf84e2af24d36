/*
 * Loads the download queue in the lifecycle owner's coroutine scope, builds the list and adapter,
 * shows the sheet, and then watches each track's download state so that finished or reset tracks
 * drop out of the list. The adapter must exist before observing starts, because removals go
 * through it. The retry button re-enqueues every listed track when the network is available; the
 * clear button resets and cancels every listed track. dismiss removes the observers and drops the
 * binding and adapter, so a late state change finds no adapter and changes nothing.
 */
package app.downloadqueue

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.download.DownloadService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.p74.player.R
import app.common.NetworkUtils
import app.core.DownloadController
import provider.AppProvider
import app.download.DownloadManager
import app.playback.Analytics
import app.player.databinding.DownloadQueueBottomSheetDialogBinding
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track

class DownloadQueueBottomSheetDialog(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : BottomSheetDialog(context) {

    companion object

    /**
     * Unsynchronized lazies, resolved on first use from the dialog's own calls.
     */
    private val settings by lazy(LazyThreadSafetyMode.NONE) {
        AppProvider.get(context).component().billingManager()
    }
    private val queueRepository by lazy(LazyThreadSafetyMode.NONE) {
        AppProvider.get(context).component().downloadQueueRepository()
    }
    private val trackConstraintHelper by lazy(LazyThreadSafetyMode.NONE) {
        AppProvider.get(context).trackConstraintHelper
    }
    private val clickDownloadTrackUseCase by lazy(LazyThreadSafetyMode.NONE) {
        AppProvider.get(context).component().downloadTrackClickListener()
    }

    private var binding: DownloadQueueBottomSheetDialogBinding? = null
    private var adapter: DownloadQueueAdapter? = null
    /**
     * The tracks being observed, kept so that dismiss can remove their observers.
     */
    private var pendingTracks: List<Track>? = null

    fun loadDownloadQueueAndShowDialog() {
        lifecycleOwner.lifecycleScope.launch {
            val tracks = queueRepository.getDownloadQueue()
            // Shows the sheet first, so that observers firing at once already have an adapter to
            // remove rows from.
            showQueueDialog(tracks)
            pendingTracks = tracks
            pendingTracks?.let { observeTracks(it) }
        }
    }

    override fun dismiss() {
        pendingTracks?.let { stopObservingTracks(it) }
        pendingTracks = null
        adapter = null
        binding = null
        super.dismiss()
    }

    private fun showQueueDialog(tracks: List<Track>) {
        val inflater = LayoutInflater.from(context)
        // This view serves only as the parent that supplies layout params; the binding is not
        // attached to it.
        val dialogView = inflater.inflate(R.layout.download_queue_bottom_sheet_dialog, null)
        binding = DownloadQueueBottomSheetDialogBinding.inflate(inflater, dialogView as ViewGroup, false)
        adapter = DownloadQueueAdapter(
            tracks,
            trackConstraintHelper,
            settings.processingState,
            clickDownloadTrackUseCase
        )
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DownloadQueueBottomSheetDialog.adapter
            // Without an animator, removed rows vanish at once.
            itemAnimator = null
        }
        // The binding was assigned just above, so the non-null assertion holds here.
        setContentView(binding!!.rootLayout)
        show()
        binding?.tryAgainButton?.setOnClickListener {
            // Enqueues only when the network is available; otherwise it shows a short toast and
            // changes nothing.
            if (NetworkUtils.isNetworkAvailable(context)) {
                startDownloads()
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.cannot_download_without_internet_connective),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        binding?.clearButton?.setOnClickListener { resetTrackStates() }
    }

    // A track leaves the queue once it is downloaded or reset.
    private fun observeTracks(tracks: List<Track>) {
        tracks.forEach { track ->
            track.downloadStateLiveData().observe(lifecycleOwner) { state ->
                when (state) {
                    // Observing stops only for this track, so later state changes cannot trigger a
                    // second removal; other states keep the row.
                    Track.DownloadState.NOT_STARTED, Track.DownloadState.READY -> {
                        removeTrackFromAdapter(track)
                        track.downloadStateLiveData().removeObservers(lifecycleOwner)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun stopObservingTracks(tracks: List<Track>) {
        tracks.forEach { track ->
            track.downloadStateLiveData().removeObservers(lifecycleOwner)
        }
    }

    private fun removeTrackFromAdapter(track: Track) {
        // Returns early when dismiss has already cleared the adapter.
        val index = adapter?.indexOfTrack(track) ?: return
        adapter?.removeTrack(track)
        // The RecyclerView's adapter is the same object as the field, so it is notified of the
        // removal made just above.
        binding?.recyclerView?.adapter?.notifyItemRemoved(index)
    }

    private fun startDownloads() {
        val downloadManager = DownloadManager.getInstance(context)
        val registeredReceiver = downloadManager.resultReceiver
        // The manager's result receiver is registered with the service before any track is
        // enqueued.
        DownloadService.registerReceiver(context, registeredReceiver)
        adapter?.items?.forEach { track ->
            track.downloadState = Track.DownloadState.QUEUED_FOR_DOWNLOAD
            DownloadService.enqueue(
                context,
                track,
                Analytics.downloadSource(),
                settings.isSubscribed
            )
        }
    }

    private fun resetTrackStates() {
        adapter?.items?.forEach { track ->
            track.downloadState = Track.DownloadState.NOT_STARTED
            DownloadController.cancelDownload(context, track)
        }
    }
}
