package com.app.livesets.presentation

import android.content.Context
import app.core.TrackDatabase
import com.app.liveset.model.LiveSetTrack
import com.app.my_music.playlist_page.presentation.adapter.toCoreTrack
import com.app.services.downloader.queue.DownloadQueue
import java.io.File

/**
 * Downloads a published set's tracks together under the set's key: the menu shows "cancel" while
 * the set downloads and "download" otherwise; a set whose tracks are all on the device offers
 * removal instead.
 */
class PublishedDownloadController(private val context: Context) : PublishedLiveSetContract.DownloadController {

    private var listener: PublishedLiveSetPresenterContract.DownloadListener? = null
    private var key: String = ""
    private var tracks: List<LiveSetTrack> = emptyList()

    private val queue: DownloadQueue
        get() = DownloadQueue.getInstance(context)

    override fun attach(listener: PublishedLiveSetPresenterContract.DownloadListener, key: String) {
        this.listener = listener
        this.key = key
        listener.setDownloadMenuVisible(queue.contains(key))
    }

    override fun detach() {
        listener = null
    }

    override fun toggle() {
        val listener = listener ?: return
        when {
            queue.contains(key) -> {
                listener.stopDownload()
                listener.setDownloadMenuVisible(false)
                listener.refreshTracks()
            }
            tracks.isNotEmpty() && tracks.all { isReady(it) } -> listener.confirmRemove()
            else -> listener.onDownloadAllClick()
        }
    }

    override fun updateTracks(key: String, tracks: List<LiveSetTrack>) {
        this.key = key
        this.tracks = tracks
        listener?.setDownloadMenuVisible(queue.contains(key))
    }

    override fun downloadAll(key: String, name: String, imageUrl: String?, tracks: List<LiveSetTrack>, count: Int) {
        val listener = listener ?: return
        if (queue.contains(key)) {
            listener.showDownloadPending()
            return
        }
        val missing = tracks.filterNot { isReady(it) }.map { it.track.toCoreTrack() }
        if (missing.isEmpty()) {
            listener.showDownloadDisabled()
            return
        }
        queue.put(key, missing)
        listener.startDownload()
        listener.setDownloadMenuVisible(true)
        listener.refreshTracks()
    }

    /** Takes the set's downloaded tracks off the device list, and their files too when asked. */
    override fun remove(key: String, removeFiles: Boolean) {
        val database = TrackDatabase.getInstance(context)
        tracks.map { it.track.toCoreTrack() }.forEach { track ->
            database.fillTrackState(track)
            if (removeFiles && track.fileName.isNotEmpty()) {
                File(track.fileName).delete()
            }
            database.removeTrack(track)
        }
        listener?.refreshTracks()
    }

    override fun pause() {
        listener?.stopDownload()
        listener?.setDownloadMenuVisible(false)
    }

    private fun isReady(track: LiveSetTrack): Boolean =
        TrackDatabase.getInstance(context).isTrackReady(track.track.toCoreTrack())
}
