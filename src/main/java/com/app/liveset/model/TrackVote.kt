package com.app.liveset.model

/**
 * The user's own vote on a track of the live set: 1 for, -1 against, 0 none.
 */
data class TrackVote(val trackId: Long, val vote: Int)
