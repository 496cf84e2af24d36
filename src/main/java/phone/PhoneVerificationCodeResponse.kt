/*
 * Gson-parsed reply to a verification code request, carrying its retry interval.
 */
package phone

import com.google.gson.annotations.SerializedName

internal data class PhoneVerificationCodeResponse(
    @SerializedName("retryInterval") val retryInterval: Int
)
