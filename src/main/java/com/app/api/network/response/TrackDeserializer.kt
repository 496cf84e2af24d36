/*
 * Turns one Gson element into a Track by re-serializing it and parsing it with org.json for
 * JsonTrackMapper. A null element raises JsonParseException here. For a non-object element, Gson's
 * asJsonObject throws instead. Any failure while parsing or mapping is rethrown as
 * JsonParseException with its message.
 */
package com.app.api.network.response

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import mapper.JsonTrackMapper
import org.json.JSONObject
import java.lang.reflect.Type

class TrackDeserializer : JsonDeserializer<Track?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Track? {
        val rootObj = json?.asJsonObject
            ?: throw JsonParseException("$json - is not a Track object")

        return kotlin.runCatching {
            JsonTrackMapper.map(JSONObject(rootObj.toString()))
        }.getOrElse { error ->
            throw JsonParseException("track item json contain error: ${error.message}")
        }
    }
}
