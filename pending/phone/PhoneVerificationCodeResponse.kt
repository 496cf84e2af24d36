package phone

import nq.c_2

/**
 * Holds only the value stored under the "retryInterval" key.
 */
internal data class PhoneVerificationCodeResponse(
    @c_2("retryInterval") val retryInterval: Int
)
