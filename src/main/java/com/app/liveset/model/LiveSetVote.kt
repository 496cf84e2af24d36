package com.app.liveset.model

import com.app.Track

/**
 * A row of the votes tab: a track of the live set with its vote counts and the user's own vote.
 */
class LiveSetVote(val track: Track, val positiveVotes: Int, val negativeVotes: Int, val myVote: Int) {
    fun getTrackVote(): TrackVote = TrackVote(track.trackId, myVote)
}
