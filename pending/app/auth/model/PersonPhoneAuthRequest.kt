package app.auth.model

import nq.c_2

/**
 * deviceId holds a whole DeviceInfo object, not a plain string.
 */
internal data class PersonPhoneAuthRequest(
	@c_2("phone") val phone: String,
	@c_2("password") val password: String,
	@c_2("deviceId") val deviceId: DeviceInfo
)
