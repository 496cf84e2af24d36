package com.app.liveset.model

import com.app.Track

/**
 * A track of a live set with who proposed it, when it was added and its votes: positive and
 * negative counts and the user's own vote (1 for, -1 against, 0 none).
 */
class LiveSetTrack(
    val track: Track,
    val proposedBy: Long,
    val addedTimestamp: Long,
    var positiveVotes: Int,
    var negativeVotes: Int,
    var myVote: Int
)
