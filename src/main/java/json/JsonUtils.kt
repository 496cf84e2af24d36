package json

import com.google.gson.JsonObject

object JsonUtils {

    /**
     * The string member [name] of [obj], or null when it is missing or JSON null.
     */
    @JvmStatic
    fun optString(obj: JsonObject, name: String): String? {
        val element = obj.get(name)
        return if (element == null || element.isJsonNull) null else element.asString
    }
}
