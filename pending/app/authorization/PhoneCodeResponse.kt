package app.authorization

import nq.c_2

/**
 * Properties are var, so instances can be changed after parsing.
 */
data class PhoneCodeResponse(

    @c_2("title")
    var title: String,

    @c_2("code")
    var code: String,

    @c_2("letter")
    var letter: String,

    @c_2("numberLength")
    var numberLength: Int,

    @c_2("flagImage")
    var flagImage: String
)
