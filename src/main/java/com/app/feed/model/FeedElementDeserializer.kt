/*
 * Gson deserializer for one feed element. It requires the JSON to be an object with a numeric "id"
 * and a string "type". The type selects which model the "elementPresentation" subtree is delegated
 * to through the context: Post, MusicSetFeedDto (then mapped by toMusicSetModel) or News. The
 * steps run in ScopeRunner.execute with String errors. Each bind takes the value out of a Result,
 * and a failed step's message ends up in the Failure that is rethrown as JsonParseException. The
 * chunk deserializer catches that exception and drops the element.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.feed.model.MusicSetFeedDto
import app.feed.model.News
import app.feed.model.Post
import app.feed.model.toMusicSetModel
import result.Result
import result.ResultFactory
import resultscope.ScopeRunner
import app.result.util.ResultUtils
import java.lang.reflect.Type

internal class FeedElementDeserializer : JsonDeserializer<FeedElement> {

    @Throws(JsonParseException::class)
    @SuppressWarnings("ReturnCount")
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FeedElement {
        val parsedResult = ScopeRunner.execute<FeedElement, String> {

            // A null json gives a null object and so the notFeedElementMessage failure.
            val obj = bind(ResultUtils.toResultOrError(json?.asJsonObject) {
                notFeedElementMessage(json)
            })
            val id = bind(ResultUtils.toResultOrError(obj.get("id")?.asLong) {
                missingIdMessage(json)
            }).toLong()

            val type = bind(ResultUtils.toResultOrError(obj.get("type")?.asString) {
                missingTypeMessage(json)
            })

            // Types are matched against FeedType values. The constructor later needs
            // valueOf(type.uppercase()) to name the same constant, e.g. "post" must map to POST.
            val feedElement = if (type == FeedType.POST.value) {
                // runCatching turns exceptions from the delegate or the cast into a Failure, which
                // is rewrapped with a type-specific prefix so the message shows which kind failed.
                when (val postResult = ResultUtils.runCatching { parsePost(context, obj) }) {
                    is Result.Success -> Result.Success(postResult.value)
                    is Result.Failure -> Result.Failure("Post contain error: ${postResult.value.message}")
                }
            } else if (type == FeedType.MUSICSET.value) {
                when (val musicSetResult = ResultUtils.runCatching { parseMusicSet(context, obj) }) {
                    is Result.Success -> Result.Success(musicSetResult.value)
                    is Result.Failure -> Result.Failure("Musicset contain error: ${musicSetResult.value.message}")
                }
            } else if (type == FeedType.NEWS.value) {
                when (val newsResult = ResultUtils.runCatching { parseNews(context, obj) }) {
                    is Result.Success -> Result.Success(newsResult.value)
                    is Result.Failure -> Result.Failure("News contain error: ${newsResult.value.message}")
                }
            } else {
                // Any type not listed above fails with its raw value in the message.
                ResultFactory.failure("Unknown feed element type: $type")
            }

            // bind(feedElement) stops here on a parse failure, so no FeedElement is built with a
            // missing presentation.
            FeedElement(
                elementPresentation = bind(feedElement),
                id = id,
                type = FeedType.valueOf(type.uppercase())
            )
        }
        // The Result is unwrapped because Gson expects either a value or a thrown
        // JsonParseException.
        if (parsedResult is Result.Success) {
            return parsedResult.value
        }
        throw JsonParseException((parsedResult as Result.Failure<String>).value)
    }

    /**
     * Delegating through the context lets any adapters registered for Post apply to the nested
     * object.
     */
    private fun parsePost(context: JsonDeserializationContext?, obj: JsonObject) =
        context?.deserialize<Post>(obj.get("elementPresentation"), Post::class.java) as Post

    /**
     * Music sets arrive in DTO form and are converted to the model before being stored in the
     * element.
     */
    private fun parseMusicSet(context: JsonDeserializationContext?, obj: JsonObject) =
        (context?.deserialize<MusicSetFeedDto>(
            obj.get("elementPresentation"),
            MusicSetFeedDto::class.java
        ) as MusicSetFeedDto).toMusicSetModel()

    private fun parseNews(context: JsonDeserializationContext?, obj: JsonObject) =
        context?.deserialize<News>(
            obj.get("elementPresentation"),
            News::class.java
        ) as News


    /**
     * Each error message embeds the whole offending JSON text so the log shows what was rejected.
     */
    private fun notFeedElementMessage(json: JsonElement?): String {
        return "$json - Is not a feed element object"
    }

    private fun missingIdMessage(json: JsonElement?): String {
        return "$json - Feed element does not contain 'id'"
    }

    private fun missingTypeMessage(json: JsonElement?): String {
        return "$json - Feed element does not contain 'type'"
    }

    companion object
}
