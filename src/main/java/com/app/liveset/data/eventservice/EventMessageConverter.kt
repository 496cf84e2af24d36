package com.app.liveset.data.eventservice

import com.app.liveset.data.eventservice.messages.outmessage.OutgoingMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Writes the user's messages in the socket's format and splits an incoming frame into its "type",
 * its "blob" (a JSON text of its own) and the whole frame.
 */
class EventMessageConverter(private val gson: Gson) {

    class Frame(val type: String, val blob: JsonObject, val frame: JsonObject)

    fun toJson(message: OutgoingMessage): String = gson.toJson(message, OutgoingMessage::class.java)

    fun parse(text: String): Frame {
        val frame = JsonParser.parseString(text).asJsonObject
        val blob = frame.get("blob")
        val blobObject = when {
            blob == null || blob.isJsonNull -> JsonObject()
            blob.isJsonPrimitive -> JsonParser.parseString(blob.asString).asJsonObject
            else -> blob.asJsonObject
        }
        return Frame(frame.get("type").asString, blobObject, frame)
    }
}
