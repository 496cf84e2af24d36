package com.app.liveset.data.remote

import auth.AuthSession
import com.app.liveset.data.remote.response.LiveSetTracksResponse
import com.app.liveset.model.LiveSetIdRequest
import com.app.livesets.model.LiveSet
import io.reactivex.Single

/**
 * The live-set REST calls, each with the session's access token.
 */
class LiveSetRemoteClient(private val service: LiveSetService, private val tokenStore: AuthSession) {

    fun getLiveSet(request: LiveSetIdRequest): Single<LiveSet> =
        Single.defer { service.getLiveSet(request.id, tokenStore.getToken().accessToken) }

    fun getTracks(request: LiveSetIdRequest): Single<LiveSetTracksResponse> =
        Single.defer { service.getTracks(request.id, tokenStore.getToken().accessToken) }
}
