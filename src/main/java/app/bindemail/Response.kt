/*
 * Gson model for a server reply that holds only a status string.
 */
package app.bindemail

import com.google.gson.annotations.SerializedName

data class Response(
  @SerializedName("status") var status: String
)
