package checks

import com.app.App
import com.app.api.ApiException
import com.p74.player.R
import org.json.JSONObject

/**
 * Checks a raw API answer before it is read: an empty body, or a body that carries an "error"
 * object, becomes an ApiException with the server's code and message.
 */
object ResponseChecker {

    @JvmStatic
    fun check(content: String?) {
        ApiException.throwIfEmpty(content)
        val error = JSONObject(content!!).optJSONObject("error") ?: return
        throw ApiException(
            error.optInt("code"),
            error.optString("message", App.getInstance().getString(R.string.ZException_NO_DATA))
        )
    }
}
