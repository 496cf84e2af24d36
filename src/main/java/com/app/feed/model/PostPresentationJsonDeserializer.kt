/*
 * Gson deserializer that builds a PostPresentation from a JSON object. The object must contain a
 * numeric "id", while "imageUrl" and "message" are optional. Required steps bind inside an eager
 * either block, so the first missing piece stops the build with a message. That message is
 * rethrown as JsonParseException.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import arrow.core.computations.either as ResultComprehension
import app.feed.model.PostId
import app.feed.model.PostImageUrl
import app.feed.model.PostMessage
import app.feed.model.PostPresentation
import arrow.core.identity
import util.toEither
import java.lang.reflect.Type

class PostPresentationJsonDeserializer : JsonDeserializer<PostPresentation> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PostPresentation {
        return ResultComprehension.eager<String, PostPresentation> {
            val postPresentationJson = json?.asJsonObject
                .toEither { "${json?.toString()} - Is not a post presentation object" }
                .bind()

            val id = postPresentationJson.get("id")?.asLong
                .toEither { "${json?.toString()} - Does not post presentation id" }
                .bind()

            // An explicit JSON null is treated like a missing key, which avoids calling asString
            // on a JsonNull.
            val imageUrl = postPresentationJson.get("imageUrl")?.takeUnless { it.isJsonNull }?.asString
            val message = postPresentationJson.get("message")?.takeUnless { it.isJsonNull }?.asString

            // Optional values are wrapped only when present; for example, {"id":5,"message":null}
            // yields PostId(5) with no image URL and no message.
            PostPresentation(
                id.let(::PostId),
                imageUrl?.let(::PostImageUrl),
                message?.let(::PostMessage)
            )
        }.fold(
            ifLeft = { throw JsonParseException(it) },
            ifRight = ::identity
        )
    }

    companion object
}
