package phone

import app.auth.model.DeviceInfo
import nq.c_2

/**
 * Annotation keys such as "phone" and "code" differ from the property names.
 */
internal data class PhoneRegistrationRequest(
    @c_2("phone") val phoneNumber: String,
    @c_2("code") val phoneVerificationCode: String,
    @c_2("name") val userName: String,
    @c_2("password") val password: String,
    @c_2("deviceId") val deviceId: DeviceInfo
)
