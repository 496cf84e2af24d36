package passwordchange

import com.app.authorization.phone.model.Phone

/**
 * A request to set a new password for the account of a phone, proved by the code sent to it.
 */
sealed interface PasswordChangeRequest

data class PasswordChangeRequestImpl(
    val phone: Phone,
    val code: String,
    val password: String
) : PasswordChangeRequest
