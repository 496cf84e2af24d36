/*
 * Checks a phone string against the given PhoneCode and, only when it passes, asks the
 * registration data source to validate the number. The validator runs inside Single.create, so the
 * check happens on each subscription. Its result chooses the next Single: empty, badly formatted
 * or too short input maps straight to a fixed PhoneAccountResult without a data source call.
 */
package app.registration2

import app.authorization.PhoneAccountResult
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.rxjava3.core.Single
import phone.registration.PhoneRegistrationDataSource
import app.authorization.validation.PhoneResult
import app.authorization.validation.PhoneValidator

class PhoneCodeSender internal constructor(
    private val phoneRegistrationDataSource: PhoneRegistrationDataSource,
    private val phoneNumberValidator: PhoneValidator,
) {
    fun sendCode(phone: String, phoneCode: PhoneCode) : Single<PhoneAccountResult> {
        return Single.create<PhoneResult> { emitter -> emitter.onSuccess(phoneNumberValidator.validate(phone, phoneCode)) }
            .flatMap { result ->
                when (result) {
                    is PhoneResult.Valid -> phoneRegistrationDataSource.validatePhone(result.phone)
                    PhoneResult.InvalidFormat -> Single.just(PhoneAccountResult.Idle)
                    PhoneResult.Empty -> Single.just(PhoneAccountResult.NoAccount)
                    PhoneResult.TooShort -> Single.just(PhoneAccountResult.InvalidDigitsNumber(phoneCode.numberLength))
                }
            }
    }
}
