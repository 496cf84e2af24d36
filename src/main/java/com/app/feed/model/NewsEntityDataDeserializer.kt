/*
 * Converts a JSON object into NewsEntityData for Gson, reading an optional "src" string. Each
 * check runs inside an Either block, and the first failure stops it with a message. That message
 * is then rethrown as JsonParseException, so callers see either a built object or an exception.
 */
package com.app.feed.model

import arrow.core.computations.either
import arrow.core.identity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import util.toEither
import app.feed.model.NewsEntityData

class NewsEntityDataDeserializer : JsonDeserializer<NewsEntityData> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NewsEntityData {
        // Stays empty when the object has no 'src'
        var src = ""
        val newsEntityData = either.eager<String, NewsEntityData> {
            val dataObject = json?.asJsonObject
                .toEither { "${json?.toString()} - Is not a NewsEntityData object" }
                .bind()
            // Runs only when the key exists; a failed toEither makes bind exit the whole block
            // with its message.
            dataObject["src"]?.let { jsonSrc ->
                src = jsonSrc.asString
                    .toEither { "${json?.toString()} -  NewsEntityData does not contain 'src'" }
                    .bind()
            }
            NewsEntityData(src)
        }
        // A Left message becomes a JsonParseException and a Right is returned as it is.
        return newsEntityData.fold({ throw JsonParseException(it) }, ::identity)
    }

    companion object
}
