package signup

import app.auth.model.DeviceInfo
import app.authorization.validation.PasswordResult
import app.authorization.validation.PasswordValidator
import app.authorization.validation.PersonNameResult
import app.authorization.validation.PersonNameValidator
import app.network.ApiService
import app.registration.RegistrationRequest
import auth.AuthSession
import io.reactivex.rxjava3.core.Completable

/**
 * Checks the name and password of an email registration and registers the person through
 * person/registration with the session's token. The server mails the confirmation link; the
 * person signs in once the email is confirmed.
 */
class NameAndPasswordPresenter(
    private val api: ApiService,
    private val session: AuthSession,
    private val deviceId: () -> DeviceInfo,
    private val passwordValidator: PasswordValidator
) {

    private var view: NameAndPasswordView? = null
    private var registration: io.reactivex.rxjava3.disposables.Disposable? = null

    fun attachView(view: NameAndPasswordView) {
        this.view = view
    }

    fun detachView() {
        view = null
        registration?.dispose()
        registration = null
    }

    fun onNameChanged(name: String) {
        view?.setNameSymbolsError(false)
    }

    fun onPasswordChanged(password: String) {
        view?.setPasswordSymbolsError(false)
    }

    fun onNameFocusLost(name: String) {
        showNameResult(PersonNameValidator.validate(name))
    }

    fun onPasswordFocusLost(password: String) {
        showPasswordResult(passwordValidator.validate(password))
    }

    /**
     * Registers when both fields pass their checks; otherwise shows the errors. The person/registration
     * body has no field for the consent to receive email, so it is not sent. A failed request shows
     * the no-connection dialog, or the unknown-error one when the server refused it.
     */
    fun signUp(hasAgreedToReceiveEmail: Boolean, email: String, name: String, password: String) {
        val nameValid = showNameResult(PersonNameValidator.validate(name))
        val passwordValid = showPasswordResult(passwordValidator.validate(password))
        if (!nameValid || !passwordValid || registration != null) {
            return
        }
        registration = register(email, name, password)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally(::onRegistrationFinished)
            .subscribe({ view?.onSignUpSuccess() }, ::onRegistrationFailed)
    }

    private fun register(email: String, name: String, password: String): Completable =
        Completable.fromAction {
            val response = api.register(
                RegistrationRequest(email, name, password, deviceId()),
                session.getToken().accessToken
            ).execute()
            if (!response.isSuccessful) {
                throw retrofit2.HttpException(response)
            }
        }

    private fun onRegistrationFailed(error: Throwable) {
        if (error is java.io.IOException) view?.showNoConnectionDialog() else view?.showGenericErrorDialog()
    }

    private fun onRegistrationFinished() {
        view?.hideProgress()
        registration = null
    }

    private fun showNameResult(result: PersonNameResult): Boolean {
        when (result) {
            PersonNameResult.Empty,
            PersonNameResult.InvalidCharacters -> view?.setNameSymbolsError(true)
            PersonNameResult.TooShort -> view?.setNameTooShort(true)
            PersonNameResult.TooLong -> view?.setNameTooLong(true)
            PersonNameResult.Valid -> view?.setNameSymbolsError(false)
        }
        return result == PersonNameResult.Valid
    }

    private fun showPasswordResult(result: PasswordResult): Boolean {
        when (result) {
            PasswordResult.Empty,
            PasswordResult.InvalidCharacters -> view?.setPasswordSymbolsError(true)
            PasswordResult.TooShort -> view?.setPasswordTooShort(true)
            PasswordResult.TooLong -> view?.setPasswordTooLong(true)
            PasswordResult.Valid -> view?.setPasswordSymbolsError(false)
        }
        return result == PasswordResult.Valid
    }
}
