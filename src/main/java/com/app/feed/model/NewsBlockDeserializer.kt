/*
 * Turns one JSON object into a NewsBlock for Gson. The required fields are read in order inside an
 * Arrow either block, and each bind stops at the first missing field. The nested entity ranges are
 * passed back to the Gson context one by one, then combined so that one bad range fails the whole
 * block. The resulting Left message is rethrown as JsonParseException, the exception type Gson
 * expects from a deserializer.
 */
package com.app.feed.model

import arrow.core.Either
import arrow.core.computations.either
import arrow.core.extensions.either.applicative.applicative
import arrow.core.extensions.either.bifunctor.mapLeft
import arrow.core.extensions.list.traverse.sequence
import arrow.core.fix
import arrow.core.identity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import app.feed.model.NewsBlockEntityRanges
import app.feed.model.NewsBlock
import util.catchEither
import util.toEither

class NewsBlockDeserializer : JsonDeserializer<NewsBlock> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsBlock = either.eager<String, NewsBlock> {
        val jsonObject = json?.asJsonObject.toEither {
            "$json - Is not a NewsBlock object"
        }.bind()
        val key = jsonObject.get("key")?.asString.toEither {
            "$json - NewsBlock doesn't contain 'key'"
        }.bind()
        val text = jsonObject.get("text")?.asString.toEither {
            "$json - NewsBlock doesn't contain 'text'"
        }.bind()
        val type = jsonObject.get("type")?.asString.toEither {
            "$json - NewsBlock doesn't contain 'type'"
        }.bind()
        val entityRangesJson = jsonObject.get("entityRanges")?.asJsonArray.toEither {
            "$json - NewsBlock doesn't contain 'entityRanges'"
        }.bind()
        // Null array elements are dropped before mapping, so [null, {...}] yields one range.
        // sequence then turns the list of Eithers into a single Either, keeping the first Left in
        // array order.
        val entityRanges = entityRangesJson.filterNotNull().map { entityRange ->
            catchEither {
                // With no context, casting the null result throws inside catchEither, so it is
                // reported as a range error.
                context?.deserialize<NewsBlockEntityRanges>(entityRange, NewsBlockEntityRanges::class.java) as NewsBlockEntityRanges
            }
        }.sequence(Either.applicative()).mapLeft {
            "One of entityRanges objects for NewsBlock contain error: ${it.message}"
        }.bind()
        // fix() turns the Kind returned by sequence back into a plain List for the constructor.
        return@eager NewsBlock(key, text, type, entityRanges.fix())
    }.fold({ throw JsonParseException(it) }, ::identity)
}
