package com.app.ui

import com.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import listeners.TrackClickListener
import music.MusicServiceConnection
import net.solnoto.core.model.Track

/**
 * A server track list's presenter (fresh, top, a genre's or an artist's tracks): it keeps the
 * tracks of the pages loaded so far, and a tapped row plays its track among them; they become the
 * play queue first, unless the track is the one playing now. A tap on the download button goes
 * to [trackClickListener] as it is.
 */
abstract class TrackListContentPresenter<V : ContentContract.IContentView>(
    private val trackClickListener: TrackClickListener
) : ContentPresenter<V>() {

    private val playScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val loadedTracks = ArrayList<Track>()

    /**
     * Fetches the page [page] (from 1) of the list.
     */
    protected abstract suspend fun loadPage(page: Int): Page

    /**
     * The media id of the track the player is on; null when none.
     */
    protected abstract fun currentMediaId(): String?

    override suspend fun fetchPage(page: Int): Page {
        val result = loadPage(page)
        // Page 1 starts the list anew.
        if (page == 1) loadedTracks.clear()
        loadedTracks.addAll(result.tracks)
        return result
    }

    override fun onTrackClick(track: Track, play: Boolean) {
        trackClickListener.onTrackClick(track, play)
    }

    override fun onTrackPlay(track: Track, position: Int, play: Boolean) {
        if (currentMediaId() == track.id.toString()) {
            trackClickListener.onTrackClick(track, position, play)
            return
        }
        val tracks = ArrayList(loadedTracks)
        playScope.launch {
            val connection = App.getInstance().appModule().itemMapper() as MusicServiceConnection
            connection.queueManager.addTracks(tracks, connection)
            trackClickListener.onTrackClick(track, position, play)
        }
    }
}
