package errors

import com.google.gson.annotations.SerializedName

/**
 * Body of a sign-in that must be confirmed: the title carries the code to sign in again with, the
 * detail the message to show.
 */
data class TitledErrorResponse(
    @SerializedName("title") val title: String,
    @SerializedName("detail") val detail: String
)
