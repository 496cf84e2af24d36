/*
 * Maps an email string to a UiState: null or blank gives Error, a full pattern match gives
 * Success, and anything else gives Visible.
 */
package app.authorization.validation

import app.ui.state.UiState
import java.util.regex.Pattern

object EmailValidator {

    /**
     * Requires a dotted domain ending in 2 to 6 letters, so "a@b" ends up Visible.
     */
    private val EMAIL_PATTERN = Pattern.compile(
        "(^[\\wа-яА-ЯёЁ!#$%&’*+/=?`{|}~^-]+" +
                "(?:\\.[\\wа-яА-ЯёЁ!#$%&’*+/=?`{|}~^-]+)*)" +
                "@((?:[a-zA-Z0-9а-яА-ЯёЁ-]+\\.)+[a-zA-Zа-яА-ЯёЁ]{2,6}$)"
    )

    fun validate(email: String?): UiState {
        return if (email.isNullOrBlank()) {
            UiState.Error
        } else if (EMAIL_PATTERN.matcher(email!!).matches()) {
            UiState.Success
        } else {
            UiState.Visible
        }
    }
}
