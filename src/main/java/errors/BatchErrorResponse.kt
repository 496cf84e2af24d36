package errors

import app.auth.model.SessionInfo
import com.google.gson.annotations.SerializedName

/**
 * Body of a sign-in refused for too many sessions: the open sessions, the message to show and the
 * token that may end them.
 */
data class BatchErrorResponse(
    @SerializedName("items") val items: List<SessionInfo>,
    @SerializedName("message") val message: String,
    @SerializedName("token") val token: String
)
