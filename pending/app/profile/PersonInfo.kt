package app.profile

import nq.c_2

/** Profile information. */
data class PersonInfo(
    @c_2("id") val id: Long,
    @c_2("login") val login: String,
    @c_2("email") val email: String,
    @c_2("name") val name: String,
    @c_2("seenRewarded") val seenRewarded: Boolean,
    @c_2("phone") val phone: String? = null,
    @c_2("avatar") val avatar: String? = null
) {
    companion object {
        /**
         * Single shared sentinel. isNotEmpty compares against it by identity, so a copy with equal
         * fields does not count as empty.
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

        fun getEmpty(): PersonInfo {
            return empty
        }
    }
}
