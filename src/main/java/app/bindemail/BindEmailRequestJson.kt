/*
 * Request body for email binding, serialized by Gson under the keys email and password.
 */
package app.bindemail

import com.google.gson.annotations.SerializedName

data class BindEmailRequestJson(
  @SerializedName("email") val email: String,
  @SerializedName("password") val password: String,
)
