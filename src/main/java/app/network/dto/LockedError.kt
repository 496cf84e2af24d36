package app.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The body of a 423 answer: the code tells why the content is locked.
 */
data class LockedError(
    @SerializedName("code")
    val code: Int? = null
)
