/*
 * Wraps the password-change steps in RxJava Singles that carry Result values: format validation
 * through PasswordValidator, a match check for the repeated entry, and submission to the gateway.
 * The two checks are independent, and neither calls submit, so callers decide the order.
 */
package app.password

import io.reactivex.rxjava3.core.Single
import app.passwordchange.data.PersonPasswordChangeGateway
import passwordchange.PasswordChangeRequest
import passwordchange.PasswordChangeError
import result.Result
import result.ResultFactory
import app.authorization.validation.PasswordResult
import app.authorization.validation.PasswordValidator

class PasswordChangeUseCase(
    private val passwordValidator: PasswordValidator,
    private val repo: PersonPasswordChangeGateway
) {

    fun submit(request: PasswordChangeRequest): Single<Result<PasswordChangeError, Unit>> = repo.saveNewPassword(request)

    /**
     * The comparison is exact and case-sensitive; the Single is built eagerly, so the check runs
     * when this is called, not on subscription.
     */
    fun checkRepeatedPassword(password: String, repeatedPassword: String): Single<Result<PasswordChangeError.PasswordsMismatch, Unit>> = if (password == repeatedPassword) {
        Single.just(ResultFactory.success(Unit))
    } else {
        Single.just(ResultFactory.failure(PasswordChangeError.PasswordsMismatch))
    }

    /**
     * This when has no else branch, so any new PasswordResult case must be mapped here before the
     * code compiles.
     */
    fun validatePassword(password: String): Single<Result<PasswordChangeError, Unit>> = when (passwordValidator.validate(password)) {
        PasswordResult.Valid -> Single.just(ResultFactory.success(Unit))
        PasswordResult.Empty -> Single.just(ResultFactory.failure(PasswordChangeError.Empty))
        PasswordResult.TooLong -> Single.just(ResultFactory.failure(PasswordChangeError.TooLong))
        PasswordResult.TooShort -> Single.just(ResultFactory.failure(PasswordChangeError.TooShort))
        PasswordResult.InvalidCharacters -> Single.just(ResultFactory.failure(PasswordChangeError.InvalidCharacters))
    }
}
