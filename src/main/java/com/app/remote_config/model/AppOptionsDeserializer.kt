/*
 * Gson deserializer that builds AppOptions from the string in a JSON object's "options" key,
 * turning a null input or an absent key into a JsonParseException.
 */
package com.app.remote_config.model

import app.config.AppOptions
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class AppOptionsDeserializer : JsonDeserializer<AppOptions>{

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AppOptions {
        val jsonObj: JsonObject? = json?.asJsonObject
        // A present JSON null makes asString throw, so it does not reach the null branch.
        val options: String? = jsonObj?.get("options")?.asString

        if (options == null)
            throw JsonParseException("Inavlid AppOptions: $json")
        else
            return AppOptions(options)
    }

    companion object
}
