/*
 * Gson request body for phone sign-up. SerializedName fixes each JSON key, so renaming a property
 * leaves the wire format unchanged.
 */
package phone

import app.auth.model.DeviceInfo
import com.google.gson.annotations.SerializedName

internal data class PhoneRegistrationRequest(
    @SerializedName("phone") val phoneNumber: String,
    @SerializedName("code") val phoneVerificationCode: String,
    @SerializedName("name") val userName: String,
    @SerializedName("password") val password: String,
    @SerializedName("deviceId") val deviceId: DeviceInfo
)
