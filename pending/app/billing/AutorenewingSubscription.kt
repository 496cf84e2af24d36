package app.billing

import nq.a_2
import nq.c_2

/**
 * Data class, so two instances with the same id and on compare equal.
 */
data class AutorenewingSubscription(

        @a_2
        @c_2("id")
        val id : String,

        @a_2
        @c_2("on")
        val on : Boolean
)
