/*
 * Builds a PersonInfo from a JSON object for Gson. The id, login, email, name and seenRewarded
 * fields are read through p, while phone and avatar come from JsonUtils.optString.
 */
package com.app.authorization.personinfo.data

import app.profile.PersonInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import json.JsonUtils

class PersonInfoDeserializer : JsonDeserializer<PersonInfo> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PersonInfo {
        val obj = json.asJsonObject
        val holder = PersonInfo.EMPTY_HOLDER

        // A null result from p for id becomes -1. The asJsonObject call above throws when the
        // element is not a JSON object.
        return PersonInfo(
            id = obj.p("id")?.asLong ?: -1L,
            login = obj.p("login").asString,
            email = obj.p("email").asString,
            name = obj.p("name").asString,
            seenRewarded = obj.p("seenRewarded").c(),
            phone = JsonUtils.optString(obj, "phone"),
            avatar = JsonUtils.optString(obj, "avatar")
        )

    }
}
