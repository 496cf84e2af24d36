/*
 * Gson deserializer that turns a JSON object into one of three action types. It chooses the type
 * by the "type" string and passes the "url" string to the chosen type. Any other shape throws
 * JsonParseException.
 */
package com.app.inappmsg.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import inappmessage.AppUrlAction
import inappmessage.InAppMessageAction
import inappmessage.VideoUrlAction
import inappmessage.WebUrlAction

class InAppMessageActionDeserializer : JsonDeserializer<InAppMessageAction> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): InAppMessageAction {
        // A null json yields a null type and falls through to the throw. Gson's asJsonObject
        // throws if the element is not an object.
        val jsonObject = json?.asJsonObject
        val type = jsonObject?.get("type")?.asString
        return when {
            // A known type still needs "url". For example, {"type":"WebUrl"} without url ends in
            // JsonParseException. Here !! cannot fail, since a non-null type implies jsonObject
            // exists.
            type == "WebUrl" && jsonObject!!.has("url") -> {
                WebUrlAction(jsonObject.get("url").asString)
            }
            type == "VideoUrl" && jsonObject!!.has("url") -> {
                VideoUrlAction(jsonObject.get("url").asString)
            }
            type == "AppUrl" && jsonObject!!.has("url") -> {
                AppUrlAction(jsonObject.get("url").asString)
            }
            else -> throw JsonParseException("Inavlid in app message action")
        }
    }

    companion object
}
