package com.app.liveset.data.eventservice

import android.util.Log
import com.app.liveset.data.eventservice.messages.ProposedTrackMetadata
import com.app.liveset.data.eventservice.messages.incoming.events.ErrorEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.TextEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackProposeEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackVoteEventMessage
import com.app.liveset.model.LiveSetTrack
import com.app.tools.TrackBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * Makes the listener of one socket connection: it turns each text frame into an [EventMessage]
 * and tells [Callback] about the connection opening and ending. A proposal's "metadata" is read
 * with [metadataGson].
 */
class EventServiceFactory(private val converter: EventMessageConverter, private val metadataGson: Gson) {

    interface Callback {
        fun onOpen(socket: WebSocket)
        fun onMessage(message: EventMessage)
        fun onLost(socket: WebSocket)
    }

    fun create(callback: Callback): WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = callback.onOpen(webSocket)

        override fun onMessage(webSocket: WebSocket, text: String) {
            // A frame that can't be read is left out; the next ones still arrive.
            val message = try {
                toMessage(converter.parse(text))
            } catch (e: RuntimeException) {
                Log.e(TAG, "unreadable event $text", e)
                null
            }
            message?.let(callback::onMessage)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            callback.onLost(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = callback.onLost(webSocket)
    }

    private fun toMessage(frame: EventMessageConverter.Frame): EventMessage? {
        val blob = frame.blob
        return when (frame.type) {
            "message" -> TextEventMessage(blob.get("userId").asLong, blob.get("userName").asString, blob.get("text").asString)
            "error" -> ErrorEventMessage(blob.get("code").asInt)
            "service" -> when (blob.get("type").asString) {
                "trackVote" -> TrackVoteEventMessage(
                    blob.get("trackId").asLong,
                    blob.get("positiveVotes").asInt,
                    blob.get("negativeVotes").asInt,
                    blob.get("userId").asLong,
                    blob.get("isPositive").asBoolean
                )
                "trackPropose" -> TrackProposeEventMessage(proposedTrack(blob), metadata(frame.frame))
                else -> null
            }
            else -> null
        }
    }

    /** The proposed track as the tracks answer gives one: "track" and "info". */
    private fun proposedTrack(blob: JsonObject): LiveSetTrack {
        val track = TrackBuilder.fromTrackJson(JSONObject(blob.getAsJsonObject("track").toString()))
        val info = blob.getAsJsonObject("info")
        val infoTrack = info.getAsJsonObject("track")
        return LiveSetTrack(track, infoTrack.get("proposedBy").asLong, infoTrack.get("addedTimestamp").asLong,
            info.get("positiveVotes").asInt, info.get("negativeVotes").asInt, 0)
    }

    private fun metadata(frame: JsonObject): ProposedTrackMetadata? =
        frame.get("metadata")?.let { metadataGson.fromJson(it.asString, ProposedTrackMetadata::class.java) }

    private companion object {
        const val TAG = "EventServiceFactory"
    }
}
