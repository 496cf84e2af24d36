package com.app.liveset.data.cache

import com.app.liveset.model.LiveSetTrack

/**
 * The live set's tracks in the order they joined it, kept up to date by the socket's events.
 */
class TracksStore {
    private val tracks = ArrayList<LiveSetTrack>()

    @Synchronized
    fun set(tracks: List<LiveSetTrack>) {
        this.tracks.clear()
        this.tracks.addAll(tracks)
    }

    @Synchronized
    fun add(track: LiveSetTrack) {
        if (find(track.track.trackId) == null) {
            tracks.add(track)
        }
    }

    @Synchronized
    fun find(trackId: Long): LiveSetTrack? = tracks.firstOrNull { it.track.trackId == trackId }

    @Synchronized
    fun updateVotes(trackId: Long, positiveVotes: Int, negativeVotes: Int) {
        find(trackId)?.let {
            it.positiveVotes = positiveVotes
            it.negativeVotes = negativeVotes
        }
    }

    @Synchronized
    fun all(): List<LiveSetTrack> = ArrayList(tracks)
}
