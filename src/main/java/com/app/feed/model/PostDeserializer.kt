/*
 * Gson deserializer that turns a JSON object into a Post. It requires the value to be an object
 * with a "tracks" array, hands the "postPresentation" field to the context, and converts each
 * track element to a TrackDto and then a Track. The steps run in order inside an eager either
 * block, so the first failure stops the rest and carries a text message. That message is rethrown
 * as JsonParseException, and a successful Post is returned as it is.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import arrow.core.computations.either
import app.feed.model.Post
import app.feed.model.PostPresentation
import arrow.core.ListK
import arrow.core.identity
import instance.resultApplicative
import arrow.core.extensions.either.bifunctor.mapLeft
import net.solnoto.core.model.Track
import net.solnoto.core.model.dto.track.TrackDto
import util.catchEither
import util.toEither
import app.track.TrackQualityMapper
import arrow.core.extensions.list.traverse.sequence as fanOut
import arrow.core.extensions.EitherApplicative
import java.lang.reflect.Type

class PostDeserializer : JsonDeserializer<Post> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Post {
        // Failures are Left strings until the fold at the end, so callers only ever see them as
        // JsonParseException.
        return either.eager<String, Post> {
            val postJson = json?.asJsonObject
                .toEither { "${json?.toString()} - Is not a post object" }
                .bind()

            val tracksJson = postJson.get("tracks")?.asJsonArray
                .toEither { "${json?.toString()} - Does not contain tracks for post" }
                .bind()

            // An exception thrown while reading the presentation becomes a failure whose text
            // includes the exception message, instead of escaping directly.
            val presentation = catchEither { parsePresentation(context, postJson) }
                .mapLeft { "Post presentation contains error: ${it.message}" }
                .bind()

            // Combines the per-track results into a single result holding all tracks
            val tracks = tracksJson.toList()
                .map { catchEither { parseTrack(context, it) } }
                .fanOut(resultApplicative() as EitherApplicative<Throwable>)
                .mapLeft { "One of track objects for post contain error: ${it.message}" }
                .bind()

            Post(presentation, tracks as ListK<Track>)
        }.fold(
            ifLeft = { throw JsonParseException(it) },
            ifRight = ::identity
        )
    }

    private fun parsePresentation(
        context: JsonDeserializationContext?,
        json: JsonObject
    ): PostPresentation =
        context?.deserialize<PostPresentation>(json.get("postPresentation"), PostPresentation::class.java) as PostPresentation

    /**
     * The element goes through the context as a TrackDto, and TrackQualityMapper then builds the
     * domain Track from it.
     */
    private fun parseTrack(
        context: JsonDeserializationContext?,
        json: JsonElement
    ): Track = TrackQualityMapper.toTrack(
        context?.deserialize<TrackDto>(json, TrackDto::class.java) as TrackDto
    )

    companion object
}
