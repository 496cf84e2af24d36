/*
 * Gson model whose "info" array holds the phone code entries.
 */
package app.authorization

import com.google.gson.annotations.SerializedName

data class PhoneCodeListResponse(

    @SerializedName("info")
    var info: List<PhoneCodeResponse>
)
