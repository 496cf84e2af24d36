/*
 * Builds a PersonInfoResponse from a JSON object for Gson. It reads id, login, email and
 * seenRewarded through p and takes phone, name and avatar from JsonUtils.optString.
 */
package com.app.authorization.personinfo.data

import app.auth.model.PersonInfoResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import json.JsonUtils

class PersonInfoResponseDeserializer : JsonDeserializer<PersonInfoResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PersonInfoResponse {
        val obj = json.asJsonObject

        // Unlike the PersonInfo deserializer, name goes through optString here rather than
        // asString. The id still falls back to -1 when p yields null.
        return PersonInfoResponse(
            id = obj.p("id")?.asLong ?: -1L,
            login = obj.p("login").asString,
            email = obj.p("email").asString,
            seenRewarded = obj.p("seenRewarded").c(),
            phone = JsonUtils.optString(obj, "phone"),
            name = JsonUtils.optString(obj, "name"),
            avatar = JsonUtils.optString(obj, "avatar")
        )
    }
}
