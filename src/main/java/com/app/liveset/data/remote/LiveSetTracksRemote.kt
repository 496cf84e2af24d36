package com.app.liveset.data.remote

import com.app.liveset.model.LiveSetIdRequest
import com.app.liveset.model.LiveSetTrack
import io.reactivex.Single

/**
 * The tracks of a live set, each with its votes and the user's own vote on it.
 */
class LiveSetTracksRemote(private val client: LiveSetRemoteClient) {

    fun getTracks(request: LiveSetIdRequest): Single<List<LiveSetTrack>> =
        client.getTracks(request).map { response ->
            response.tracks.map {
                val info = it.trackInfo
                LiveSetTrack(info.track, info.proposedByUserId, info.addedTimestamp, it.positiveVotes,
                    it.negativeVotes, response.votes.get(info.track.trackId)?.weight ?: 0)
            }
        }
}
