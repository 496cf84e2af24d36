/*
 * Thin wrapper that passes code requests and code checks for a Phone straight to the registration
 * data source, adding no validation or mapping of its own.
 */
package app.registration2

import app.authorization.CodeVerificationState
import app.authorization.PhoneRegistrationResult
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.core.Single
import phone.registration.PhoneRegistrationDataSource

class PhoneVerifier internal constructor(private val phoneRegistrationDataSource: PhoneRegistrationDataSource) {
    fun verifyCode(phone: Phone, code: String): Single<CodeVerificationState> {
        return phoneRegistrationDataSource.verifyCode(phone, code)
    }

    fun requestCode(phone: Phone): Single<PhoneRegistrationResult> {
        return phoneRegistrationDataSource.sendVerificationCode(phone)
    }
}
