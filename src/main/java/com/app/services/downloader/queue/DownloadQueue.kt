package com.app.services.downloader.queue

import android.content.Context
import app.core.DownloadController
import net.solnoto.core.model.Track

/**
 * The groups of tracks waiting to be downloaded together (a live set's "download all"), each under
 * its key. [enqueue] hands a group to the download service's next start; [cancel] stops it.
 */
class DownloadQueue private constructor(private val context: Context) {

    private val waiting = LinkedHashMap<String, List<Track>>()
    private val running = LinkedHashMap<String, List<Track>>()
    private val listeners = HashMap<String, PauseListener>()

    /** Hears that a group has to pause; true when the mobile connection changed. */
    fun interface PauseListener {
        fun onPause(mobileConnectionChanged: Boolean)
    }

    /** Puts the tracks of a group in the queue; they wait until the group is enqueued. */
    fun put(key: String, tracks: List<Track>) = synchronized(this) {
        waiting[key] = tracks
    }

    fun contains(key: String): Boolean = synchronized(this) { running.containsKey(key) }

    /**
     * Starts the group: its tracks are the requests of the download service's next start. The
     * listener hears when the group has to pause (true when the mobile connection changed).
     */
    fun enqueue(listener: PauseListener, key: String) = synchronized(this) {
        waiting.remove(key)?.let { running[key] = it }
        listeners[key] = listener
    }

    /** The tracks of the running groups. */
    fun getRequests(): List<Track> = synchronized(this) { running.values.flatten() }

    /** Stops the group: its tracks' downloads that are being prepared or queued stop. */
    fun cancel(key: String) {
        val tracks = synchronized(this) {
            listeners.remove(key)
            running.remove(key)
        } ?: return
        tracks.forEach { DownloadController.cancelDownload(context, it) }
    }

    companion object {
        @Volatile
        private var instance: DownloadQueue? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadQueue = instance ?: synchronized(this) {
            instance ?: DownloadQueue(context.applicationContext).also { instance = it }
        }

        /** Whether a queue exists and has a running group. */
        @JvmStatic
        fun isRunning(): Boolean = instance?.let { synchronized(it) { it.running.isNotEmpty() } } ?: false
    }
}
