/*
 * Holds a user profile mapped from JSON by Gson field names, with one shared instance that stands
 * for "no profile".
 */
package app.profile

import com.google.gson.annotations.SerializedName

/** Profile information. */
data class PersonInfo(
    @SerializedName("id") val id: Long,
    @SerializedName("login") val login: String,
    @SerializedName("email") val email: String,
    @SerializedName("name") val name: String,
    @SerializedName("seenRewarded") val seenRewarded: Boolean,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("avatar") val avatar: String? = null
) {
    companion object {
        /**
         * The sentinel uses id -1, blank strings and null optionals; emptiness is tested by
         * identity, so a separately built copy with these values does not count as empty.
         */
        private val empty = PersonInfo(
            id = -1L,
            login = "",
            email = "",
            name = "",
            seenRewarded = false,
            phone = null,
            avatar = null,
        )

        /**
         * Returns the same instance on every call.
         */
        fun getEmpty(): PersonInfo {
            return empty
        }
    }

    /**
     * Hands out the shared empty instance, for callers that compare by identity.
     */
    object EMPTY_HOLDER {
        val empty: PersonInfo get() = PersonInfo.getEmpty()
    }
}
