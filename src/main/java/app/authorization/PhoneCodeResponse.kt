/*
 * Gson model of one phone code entry. Each property is read from the JSON key given in its
 * annotation.
 */
package app.authorization

import com.google.gson.annotations.SerializedName

data class PhoneCodeResponse(

    @SerializedName("title")
    var title: String,

    @SerializedName("code")
    var code: String,

    @SerializedName("letter")
    var letter: String,

    @SerializedName("numberLength")
    var numberLength: Int,

    @SerializedName("flagImage")
    var flagImage: String
)
