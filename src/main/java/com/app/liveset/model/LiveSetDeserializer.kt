/*
 * Turns a Gson JSON element into one of the concrete LiveSet subclasses by reading its integer
 * status field and handing the whole object to the Gson context for the matching class. Each step
 * yields a Result whose failure side is a String message, and the steps run inside
 * ResultDispatcher.dispatch. deserialize then converts a final failure into a JsonParseException
 * for Gson's caller.
 */
package com.app.liveset.model

import com.app.livesets.model.ActiveLiveSet
import com.app.livesets.model.LiveSet
import com.app.livesets.model.PublishedLiveSet
import com.app.utils.result.SafeCall
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import functional.result.Functions
import result.Result
import result.ResultFactory
import functional.result.binding.ResultDispatcher
import java.lang.reflect.Type

class LiveSetDeserializer : JsonDeserializer<LiveSet> {


    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveSet {
        val liveSet: Result<String, LiveSet> = ResultDispatcher.dispatch {
            // A null json gives a failure whose message includes the element's text.
            val jsonObj = await(SafeCall.toResult(json?.asJsonObject) { "${json?.toString()} - is not a liveset object" })
            // If the status key is missing, get returns null, so status stays null and the next
            // step fails.
            val status = jsonObj.get("status")?.asInt

            await(SafeCall.toResult(status) {"${json?.toString()} - liveset does not contain status"} ).let {

                // The status picks the class: 0 is read as ActiveLiveSet and 7 as
                // PublishedLiveSet. Any other number, such as 3, fails with "unknown liveset type
                // status: 3".
                await(when(it){
                    0 -> deserializeActiveLiveSet(jsonObj, context)
                    7 -> deserializePublishedLiveSet(jsonObj, context)
                    else -> ResultFactory.failure("unknown liveset type status: $it")
                })
            }

        }
        // JsonParseException is the exception Gson's JsonDeserializer contract uses for bad input,
        // so callers of fromJson receive the collected message.
        return when (liveSet) {
            is Result.Success -> Functions.identity(liveSet.value)
            is Result.Failure -> throw JsonParseException(liveSet.value)
        }
    }

    private fun deserializeActiveLiveSet(jsonObj: JsonObject, context: JsonDeserializationContext?): Result<String, ActiveLiveSet>{
        // Asks the context for the concrete class, not LiveSet. A null context makes the cast fail
        // inside safely, and any failure message gets a prefix naming the active type.
        return SafeCall.safely { context?.deserialize<ActiveLiveSet>(jsonObj, ActiveLiveSet::class.java) as ActiveLiveSet }.let { deserialized ->
            when (deserialized) {
                is Result.Success -> Result.Success(deserialized.value)
                is Result.Failure -> Result.Failure("active live set contain error: ${deserialized.value.message}")
            }
        }
    }

    private fun deserializePublishedLiveSet(jsonObj: JsonObject, context: JsonDeserializationContext?): Result<String, PublishedLiveSet>{
        // Mirrors deserializeActiveLiveSet for PublishedLiveSet, with its own prefix in the
        // failure message.
        return SafeCall.safely { context?.deserialize<PublishedLiveSet>(jsonObj, PublishedLiveSet::class.java) as PublishedLiveSet }.let { deserialized ->
            when (deserialized) {
                is Result.Success -> Result.Success(deserialized.value)
                is Result.Failure -> Result.Failure("published live set contain error: ${deserialized.value.message}")
            }
        }
    }

}
