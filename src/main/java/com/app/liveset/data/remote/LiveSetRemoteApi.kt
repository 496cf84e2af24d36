package com.app.liveset.data.remote

import auth.AuthSession
import com.app.liveset.data.eventservice.messages.incoming.events.TextEventMessage
import com.app.livesets.model.ActiveLiveSet
import com.google.gson.JsonParser
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder

/**
 * What the live set's socket needs: the request that opens it, and the chat messages sent before
 * the user came in (from the socket's own address, over HTTP).
 */
class LiveSetRemoteApi(private val client: OkHttpClient, private val tokenStore: AuthSession) {

    /** The socket's address as the live set gives it, with the session's access token. */
    fun eventsRequest(liveSet: ActiveLiveSet): Request = Request.Builder().url(withToken(liveSet.socketUrl ?: "")).build()

    /**
     * GET <socket address>/messages: the recent chat as [{"userId", "userName", "text"}].
     */
    fun getMessages(liveSet: ActiveLiveSet): Single<List<TextEventMessage>> = Single.fromCallable {
        val address = (liveSet.socketUrl ?: "").replaceFirst("ws", "http").substringBefore('?')
        client.newCall(Request.Builder().url(withToken("$address/messages")).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("messages: HTTP ${response.code}")
            JsonParser.parseString(response.body!!.string()).asJsonArray.map {
                val message = it.asJsonObject
                TextEventMessage(message.get("userId").asLong, message.get("userName").asString, message.get("text").asString)
            }
        }
    }

    private fun withToken(url: String): String =
        url + (if (url.contains('?')) "&" else "?") + "access_token=" +
            URLEncoder.encode(tokenStore.getToken().accessToken, "UTF-8")
}
