/*
 * Registers an account by phone after checking the name and password locally. Each check is a
 * Maybe that completes empty when its input is valid and otherwise emits a PhoneCodeEvent. Because
 * the checks are chained with switchIfEmpty, the next step runs only when every earlier one stayed
 * empty. A successful registration saves the auth token and person info and also completes empty,
 * so an empty result means success and an emitted event tells why registration stopped.
 */
package app.registration2

import app.authorization.LoginResult
import app.authorization.PhoneCodeEvent
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.core.Maybe
import mapper.AuthTokenMapper
import personinfo.PersonInfoMapper
import personinfo.PersonInfoRepository
import phone.registration.PhoneRegistrationApi
import auth.AuthSession
import app.authorization.validation.PasswordResult
import app.authorization.validation.PasswordValidator
import app.authorization.validation.PersonNameResult
import app.authorization.validation.PersonNameValidator

class RegistrationInteractor internal constructor(
    private val tokenDataSource: AuthSession,
    private val personInfoRepository: PersonInfoRepository,
    private val phoneRegisterRepository: PhoneRegistrationApi,
    private val nameValidator: PersonNameValidator,
    private val passwordValidator: PasswordValidator
) {
    fun register(
        phone: Phone,
        code: String,
        name: String,
        password: String,
    ): Maybe<PhoneCodeEvent> {
        // Order matters: a bad name is reported without the password check running, because each
        // Maybe.create body runs only when subscribed.
        return validateName(name)
            .switchIfEmpty(validatePassword(password))
            .switchIfEmpty(phoneRegisterRepository.register(phone, code, name, password)
                .flatMapMaybe { result ->
                    when (result) {
                        is LoginResult.Success -> {
                            val authToken = AuthTokenMapper.map(result.loginResponse.auth)
                            tokenDataSource.saveToken(authToken)
                            personInfoRepository.savePersonInfo(PersonInfoMapper.map(result.loginResponse.person))
                            // Completing empty keeps success apart from every failure event the
                            // caller may receive.
                            Maybe.empty()
                        }

                        is LoginResult.Failure -> Maybe.just(result.error)
                    }
                })
    }

    private fun validateName(name: String): Maybe<PhoneCodeEvent> = Maybe.create { emitter ->
        when (nameValidator.validate(name)) {
            // Empty and InvalidCharacters share one event, so the caller cannot tell them apart.
            PersonNameResult.Empty,
            PersonNameResult.InvalidCharacters -> emitter.onSuccess(
                PhoneCodeEvent.Searched
            )

            PersonNameResult.Valid -> emitter.onComplete()
            PersonNameResult.TooLong -> emitter.onSuccess(PhoneCodeEvent.Submitted)
            PersonNameResult.TooShort -> emitter.onSuccess(PhoneCodeEvent.Dismissed)
        }
    }

    private fun validatePassword(password: String): Maybe<PhoneCodeEvent> =
        Maybe.create { emitter ->
            when (passwordValidator.validate(password)) {
                PasswordResult.Empty,
                PasswordResult.InvalidCharacters -> emitter.onSuccess(
                    PhoneCodeEvent.Closed
                )

                PasswordResult.Valid -> emitter.onComplete()
                PasswordResult.TooLong -> emitter.onSuccess(PhoneCodeEvent.Refreshed)
                PasswordResult.TooShort -> emitter.onSuccess(PhoneCodeEvent.Retried)
            }
        }
}
