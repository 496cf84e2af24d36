package com.app.liveset.domain

import app.core.NetworkConnectionRepository
import com.app.liveset.data.LiveSetRepository
import com.app.liveset.ui.votes.proposal.ProposalRequest
import com.app.tools.TrackNavigator
import io.reactivex.Single

/**
 * What the live set's screen does: it reads the set, and votes, proposes and chats while the
 * device is online.
 */
class LiveSetInteractor(
    val repository: LiveSetRepository,
    private val trackNavigator: TrackNavigator,
    private val networkState: NetworkConnectionRepository
) {

    fun isOnline(): Boolean = networkState.isConnected()

    /**
     * Proposes the best match of the request's query: [PROPOSED], [ALREADY_PROPOSED] for a track
     * already in the set, [NOT_FOUND], or [NOT_SENT] when the socket is not connected.
     */
    fun propose(request: ProposalRequest): Single<Int> = trackNavigator.find(request.query).map { found ->
        val trackId = found.firstOrNull()
        when {
            trackId == null -> NOT_FOUND
            repository.isInSet(trackId) -> ALREADY_PROPOSED
            repository.propose(trackId) -> PROPOSED
            else -> NOT_SENT
        }
    }

    companion object {
        const val PROPOSED = 0
        const val ALREADY_PROPOSED = 1
        const val NOT_FOUND = 2
        const val NOT_SENT = 3
    }
}
