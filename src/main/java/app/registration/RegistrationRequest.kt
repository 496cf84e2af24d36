package app.registration

import app.auth.model.DeviceInfo
import com.google.gson.annotations.SerializedName

/**
 * Body of the person/registration call for an account made with an email and a password.
 */
data class RegistrationRequest(
    @SerializedName("email") val email: String,
    @SerializedName("name") val name: String,
    @SerializedName("password") val password: String,
    @SerializedName("deviceId") val deviceId: DeviceInfo
)
