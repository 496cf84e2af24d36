package passwordchange

import auth.credentials.toFullNumber
import com.google.gson.annotations.SerializedName

/**
 * The JSON body of the password change call; the phone is sent in its full-number form.
 */
data class PasswordChangeBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String,
    @SerializedName("password") val password: String
)

object PasswordChangeMapper {

    fun map(request: PasswordChangeRequestImpl): PasswordChangeBody =
        PasswordChangeBody(request.phone.toFullNumber(), request.code, request.password)
}
