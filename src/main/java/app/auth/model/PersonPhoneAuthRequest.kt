/*
 * Gson writes this as phone, password and deviceId, where deviceId holds a nested DeviceInfo
 * object.
 */
package app.auth.model

import com.google.gson.annotations.SerializedName

data class PersonPhoneAuthRequest(
	@SerializedName("phone") val phone: String,
	@SerializedName("password") val password: String,
	@SerializedName("deviceId") val deviceId: DeviceInfo
)
