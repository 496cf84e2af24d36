package com.app.liveset.data.eventservice.messages.incoming.events.track

/**
 * A listener voted on a track ("trackVote"): the track's new counts, and who voted which way.
 */
class TrackVoteEventMessage(
    trackId: Long,
    val positiveVotes: Int,
    val negativeVotes: Int,
    val userId: Long,
    val isPositive: Boolean
) : TrackEventMessage(trackId)
