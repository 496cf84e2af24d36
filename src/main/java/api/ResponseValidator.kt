package api

import org.json.JSONException
import org.json.JSONObject

/**
 * Checks a response body before it is parsed.
 */
object ResponseValidator {

    /**
     * A body is valid when it is a JSON object; blank text and the text "null" are not.
     */
    @JvmStatic
    fun isValid(body: String): Boolean {
        if (body.isBlank() || body == "null") return false
        return try {
            JSONObject(body)
            true
        } catch (e: JSONException) {
            false
        }
    }
}
