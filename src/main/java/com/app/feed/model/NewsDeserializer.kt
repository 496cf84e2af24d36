/*
 * Builds a News article from its JSON object for Gson. Scalar fields and arrays are bound one
 * after another in an Arrow either block, and the nested content is handed to the Gson context.
 * The 'tracks' references are matched against 'internalTracks', and each match is deserialized and
 * mapped through TrackQualityMapper. Any Left message ends the block and is rethrown as
 * JsonParseException.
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
import app.track.TrackQualityMapper
import net.solnoto.core.model.dto.track.TrackDto
import app.feed.model.News as NewsArticle
import app.feed.model.NewsInnerContent
import util.catchEither
import util.toEither

class NewsDeserializer : JsonDeserializer<NewsArticle> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsArticle = either.eager<String, NewsArticle> {
        val jsonObject = json?.asJsonObject.toEither {
            "$json - Is not a news object"
        }.bind()
        val id = jsonObject.get("_id")?.asString.toEither {
            "$json - News doesn't contain '_id'"
        }.bind()
        // This field is read with a bind, so an absent value produces one of this
        // deserializer's messages.
        val contentJson = jsonObject.get("contentJson")?.asJsonObject.toEither {
            "$json - News doesn't contain 'contentJson'"
        }.bind()
        // Unlike the other fields, this call is inside neither bind nor catchEither. A null
        // context or a failed nested parse therefore throws here directly, not through the fold's
        // JsonParseException.
        val articleContent = context?.deserialize<NewsInnerContent>(
            contentJson, NewsInnerContent::class.java
        ) as NewsInnerContent
        val imagePreview = jsonObject.get("imagePreview")?.asString.toEither {
            "$json - News doesn't contain 'imagePreview'"
        }.bind()
        val title = jsonObject.get("title")?.asString.toEither {
            "$json - News doesn't contain 'title'"
        }.bind()
        val internalTracks = jsonObject.get("internalTracks")?.asJsonArray.toEither {
            "$json - News doesn't contain 'internalTracks'"
        }.bind()
        val tracks = jsonObject.get("tracks")?.asJsonArray.toEither {
            "$json - News doesn't contain 'tracks"
        }.bind()
        // Each entry of 'tracks' refers by 'trackId' to the full track data kept in 'internalTracks'
        val tracksData = tracks.map { track ->
            val trackId = track.asJsonObject.get("trackId").asLong
            // find keeps the first internal track with that id. A reference with no match gives
            // null and is dropped by filterNotNull. For tracks [{trackId:5},{trackId:9}] and
            // internalTracks holding only id 5, one track results. The result order follows
            // 'tracks'.
            internalTracks.find { internalTrack -> internalTrack.asJsonObject.get("id").asLong == trackId }
        }.filterNotNull().map { trackJson ->
            catchEither {
                // A null context fails here inside catchEither. Any failure rejects the whole
                // article with that track's message.
                TrackQualityMapper.toTrack(
                    context!!.deserialize<TrackDto>(trackJson, TrackDto::class.java) as TrackDto
                )
            }
        }.sequence(Either.applicative()).mapLeft {
            "One of track objects for News contain error: ${it.message}"
        }.bind()

        // fix() turns the sequenced Kind back into a plain List of tracks.
        return@eager NewsArticle(
            id = id,
            imagePreview = imagePreview,
            title = title,
            contentJson = articleContent,
            tracks = tracksData.fix()
        )
    }.fold({ throw JsonParseException(it) }, ::identity)
}
