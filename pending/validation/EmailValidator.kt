package validation

import app.auth.OnlineEmailValidatorDatasource
import app.authorization.validation.LocalEmailValidator
import app.ui.state.UiState
import f70.t_2
import f70.u_2
import f70.x_2

class EmailValidator(
    private val localValidator: LocalEmailValidator,
    private val onlineValidator: OnlineEmailValidatorDatasource
) {

    /**
     * The online check starts only after the local result has been emitted.
     */
    fun validateEmail(email: String): t_2<UiState> {
        return validateLocally(email)
            .l { validateOnlineIfNeeded(email, it) }
    }

    private fun validateLocally(email: String): t_2<UiState> {
        return t_2.c { emitLocalValidation(email, it) }
    }

    private fun emitLocalValidation(email: String, emitter: u_2<UiState>) {
        // Returns without validating or emitting once emitter.d() is true.
        if (emitter.d()) {
            return
        }

        val result = localValidator.validate(email)

        emitter.onSuccess(result)
    }

    private fun validateOnlineIfNeeded(
        email: String,
        localValidateResult: UiState
    ): x_2<UiState> {
        // Only a Visible local result goes on to the online check; any other state is passed
        // through unchanged.
        return if (localValidateResult is UiState.Visible) {
            onlineValidator.validate(email)
        } else {
            t_2.q(localValidateResult)
        }
    }

}
