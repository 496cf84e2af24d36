package app.authorization

import nq.c_2

/**
 * Holds every phone code entry; info is a non-null, possibly empty list.
 */
data class PhoneCodeListResponse(

    @c_2("info")
    var info: List<PhoneCodeResponse>
)
