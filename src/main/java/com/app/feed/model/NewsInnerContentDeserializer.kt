/*
 * Builds NewsInnerContent from a JSON object that needs a "blocks" array and an "entityMap"
 * object. Each block and each map value is handed back to Gson's context for NewsBlock and
 * NewsEntity. Block failures are caught and joined into a single Either. Entity failures are not
 * caught, so they leave the method as thrown. A failure message that reaches the end is rethrown
 * as JsonParseException.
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
import util.catchEither
import util.toEither
import app.feed.model.NewsBlock
import app.feed.model.NewsEntity
import app.feed.model.NewsInnerContent

class NewsInnerContentDeserializer : JsonDeserializer<NewsInnerContent> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsInnerContent {
        val newsInnerContent = either.eager<String, NewsInnerContent> {
            val contentObject = json?.asJsonObject
                .toEither { "${json?.toString()} - Is not a NewsInnerContent object" }
                .bind()
            val blocksElement = contentObject["blocks"]?.asJsonArray
                .toEither { "${json?.toString()} - Does not contain blocks for NewsInnerContent" }
                .bind()
            // The first block that fails to parse fails the whole content
            val blocks = blocksElement.toList()
                .map { block ->
                    catchEither {
                        context?.deserialize<NewsBlock>(block, NewsBlock::class.java) as NewsBlock
                    }
                }
                .sequence(Either.applicative())
                .mapLeft { e1 -> "One of block objects for NewsInnerContent contain error: " + e1.message }
                .bind()

            // Exceptions from this deserialization are not caught inside the block, so a bad
            // entity ends the method with its own exception.
            val entityMap =
                contentObject["entityMap"]?.asJsonObject
                    .toEither { "${json?.toString()} - Does not contain entityMap for NewsInnerContent" }
                    .bind()
                    .entrySet()
                    .associate { entry ->
                        entry.key to (context?.deserialize<NewsEntity>(entry.value, NewsEntity::class.java) as NewsEntity)
                    }

            // fix turns the result of sequence back into a concrete list for the constructor.
            NewsInnerContent(blocks.fix(), entityMap)
        }
        // A Left message becomes a JsonParseException, and a Right is returned as it is.
        return newsInnerContent.fold({ throw JsonParseException(it) }, ::identity)
    }
}
