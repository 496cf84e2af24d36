/*
 * Builds one page of feed elements from a JSON object with a date range and a "feedElements"
 * array. Entries are delegated to the context as FeedElement. Object entries whose type is unknown
 * and entries that fail with JsonParseException are dropped instead of failing the page.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.pagination.DateRangePageList
import pagination.PaginationListChunk
import java.lang.reflect.Type

/**
 * Format is following:
 *
 * ```
 * {
 *     "feedElements": [
 *         {
 *             "type": "musicset"
 *             ...
 *         },
 *         {
 *             "type": "post"
 *             ...
 *         }
 *         ...
 *     ],
 *     "dateFrom": 1551536238000,
 *     "dateTo": 1551536241000
 * }
 * ```
 */
internal class FeedElementPaginationListChunkDeserializer : JsonDeserializer<PaginationListChunk<FeedElement>> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PaginationListChunk<FeedElement> {
        // These !! assertions throw NullPointerException, not JsonParseException, when the root or
        // either date is missing.
        val root = json?.asJsonObject!!

        val dateFrom = root.get("dateFrom")?.asLong!!
        val dateTo = root.get("dateTo")?.asLong!!

        val feedElements =
            root.getAsJsonArray("feedElements")?.mapNotNull { feedElementTree ->
                val typeValues = FeedType.values().map(FeedType::value)
                // Only an object whose "type" is absent, non-primitive or not a FeedType value is
                // skipped up front, e.g. {"type":"story"} becomes null. Non-object entries still
                // go to the context.
                if (feedElementTree is JsonObject && feedElementTree.get("type")?.takeIf { it.isJsonPrimitive }?.asString !in typeValues) {
                    null
                } else {
                    try {
                        context?.deserialize<FeedElement>(feedElementTree, FeedElement::class.java) as FeedElement
                    } catch (ex: JsonParseException) {
                        null
                    }
                }
            } ?: arrayListOf()

        return PaginationListChunk(
            feedElements,
            DateRangePageList(dateFrom, dateTo)
        )
    }

    companion object
}
