package app.config

import com.google.gson.annotations.SerializedName

/**
 * Reply of the hello and auth calls: the token they hand out, null when the reply had none.
 */
data class AuthResult(
    @SerializedName("token") val token: String? = null
)
