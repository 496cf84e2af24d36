/*
 * Converts a JSON object into NewsEntity, which needs a "type" string and a "data" object. The
 * checks run in order inside an Either block, and the first missing piece stops it with a message
 * that names the input. The "data" object goes back through Gson's context, so whichever adapter
 * is registered for NewsEntityData builds it.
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
import app.feed.model.NewsEntity
import app.feed.model.NewsEntityData

class NewsEntityDeserializer : JsonDeserializer<NewsEntity> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsEntity {
        val newsEntityRange = either.eager<String, NewsEntity> {
            val entityObject = json?.asJsonObject
                .toEither { "${json?.toString()} - Is not a NewsEntity object" }
                .bind()
            // Checked before "data", so an object missing both keys reports only the missing
            // "type".
            val type = entityObject["type"]?.asString
                .toEither { "${json?.toString()} - NewsEntity doesn't contain 'type'" }
                .bind()
            val dataElement = entityObject["data"]?.asJsonObject
                .toEither { "${json?.toString()} - NewsEntity doesn't contain 'data object'" }
                .bind()
            // The context picks the adapter registered for NewsEntityData, such as
            // NewsEntityDataDeserializer, and any exception it throws leaves this method directly.
            val data = context?.deserialize<NewsEntityData>(dataElement, NewsEntityData::class.java) as NewsEntityData
            NewsEntity(type, data)
        }
        // Turns the first failure message into a JsonParseException, or returns the built entity.
        return newsEntityRange.fold({ throw JsonParseException(it) }, ::identity)
    }
}
