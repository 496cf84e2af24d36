package com.app.liveset.data.cache

import com.app.liveset.model.TrackVote

/**
 * The user's own votes, by track.
 */
class VotesStore {
    private val votes = HashMap<Long, TrackVote>()

    @Synchronized
    fun put(vote: TrackVote) {
        votes[vote.trackId] = vote
    }

    @Synchronized
    fun get(trackId: Long): TrackVote = votes[trackId] ?: TrackVote(trackId, 0)
}
