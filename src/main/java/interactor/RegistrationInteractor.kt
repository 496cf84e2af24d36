package interactor

import io.reactivex.rxjava3.core.Observable
import model.RegistrationResult

/**
 * The steps of a registration by email. Each check emits what it finds wrong and completes empty
 * when all is well.
 */
interface RegistrationInteractor {

    fun validateConsent(userAgreementConsent: Boolean): Observable<RegistrationResult>

    fun validateEmailFormat(email: String): Observable<RegistrationResult>

    fun validateNameFormat(name: String): Observable<RegistrationResult>

    fun validateNameRules(name: String): Observable<RegistrationResult>

    fun validatePasswordFormat(password: String): Observable<RegistrationResult>

    fun validatePasswordRules(password: String): Observable<RegistrationResult>

    fun checkNameAvailability(name: String): Observable<RegistrationResult>

    fun checkPasswordAvailability(password: String): Observable<RegistrationResult>

    /**
     * Registers the person; emits what the server refused, and completes empty on success.
     */
    fun registerUser(
        userAgreementConsent: Boolean,
        email: String,
        name: String,
        password: String
    ): Observable<RegistrationResult>
}
