/*
 * Validates an email in two stages. The local validator runs first. Only when its result is
 * UiState.Visible is the online validator's result used; any other local result is returned as is.
 */
package validation

import app.auth.OnlineEmailValidatorDatasource
import app.authorization.validation.LocalEmailValidator
import app.ui.state.UiState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleSource

class EmailValidator internal constructor(
    private val localValidator: LocalEmailValidator,
    private val onlineValidator: OnlineEmailValidatorDatasource
) {

    fun validateEmail(email: String): Single<UiState> {
        return validateLocally(email)
            .flatMap { validateOnlineIfNeeded(email, it) }
    }

    private fun validateLocally(email: String): Single<UiState> {
        // The local check is deferred until subscription, and runs again for each subscriber.
        return Single.create { emitLocalValidation(email, it) }
    }

    private fun emitLocalValidation(email: String, emitter: SingleEmitter<UiState>) {
        // Returns without validating or emitting once emitter.isDisposed() is true.
        if (emitter.isDisposed()) {
            return
        }

        val result = localValidator.validate(email)

        emitter.onSuccess(result)
    }

    private fun validateOnlineIfNeeded(
        email: String,
        localValidateResult: UiState
    ): SingleSource<UiState> {
        // The local Visible state is replaced by whatever the online check emits, never combined
        // with it.
        return if (localValidateResult is UiState.Visible) {
            onlineValidator.validate(email)
        } else {
            Single.just(localValidateResult)
        }
    }

}
