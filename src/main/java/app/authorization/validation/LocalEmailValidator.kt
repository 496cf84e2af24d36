package app.authorization.validation

import android.util.Patterns
import app.ui.state.UiState

/**
 * The offline part of the email check: a blank email and one that is not of the address form
 * are Empty (the registration screen shows them as an invalid email), a well-formed one is
 * Visible and goes on to the online check.
 */
class LocalEmailValidator {

    fun validate(email: String): UiState = when {
        email.isBlank() -> UiState.Empty
        !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> UiState.Empty
        else -> UiState.Visible
    }
}
