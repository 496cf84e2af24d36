package presenter

import api.errors.ResponseException
import app.core.NetworkConnectionRepository
import app.password.PasswordChangeUseCase
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import passwordchange.PasswordChangeError
import passwordchange.PasswordChangeRequestImpl
import result.Result

/**
 * Last step of the password change by phone: checks the new password and its repeat, then asks
 * the server to set it for the account of [phone], proved by the verification [code].
 */
class NewPasswordPresenter(
    private val passwordChangeUseCase: PasswordChangeUseCase,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val phone: Phone,
    private val code: String
) {

    private var view: NewPasswordView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: NewPasswordView) {
        this.view = view
    }

    /**
     * Drops the view and stops a request still running.
     */
    fun release() {
        view = null
        disposables.clear()
    }

    /**
     * The password is checked first, then its repeat; only when both pass is the request sent.
     */
    fun savePassword(password: String, passwordRepeat: String) {
        disposables.clear()
        disposables.add(
            passwordChangeUseCase.validatePassword(password)
                .flatMap<Result<PasswordChangeError, Unit>> { validation ->
                    if (validation is Result.Failure) {
                        Single.just(validation)
                    } else {
                        passwordChangeUseCase.checkRepeatedPassword(password, passwordRepeat)
                    }
                }
                .flatMap<Result<PasswordChangeError, Unit>> { check ->
                    if (check is Result.Failure) {
                        Single.just(check)
                    } else {
                        passwordChangeUseCase.submit(PasswordChangeRequestImpl(phone, code, password))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { view?.showLoading() }
                            .doFinally { view?.hideLoading() }
                    }
                }
                .subscribe(::onSaveResult, ::onSaveFailure)
        )
    }

    private fun onSaveResult(result: Result<PasswordChangeError, Unit>) {
        when (result) {
            is Result.Success -> view?.openPasswordChangedScreen()
            is Result.Failure -> showError(result.value)
        }
    }

    private fun showError(error: PasswordChangeError) {
        when (error) {
            PasswordChangeError.Empty -> view?.showShortPasswordHint()
            PasswordChangeError.TooShort -> view?.showTooShortPasswordError()
            PasswordChangeError.TooLong -> view?.showTooLongPasswordError()
            PasswordChangeError.InvalidCharacters -> view?.showInvalidPasswordSymbolsError()
            PasswordChangeError.PasswordsMismatch -> view?.showPasswordHint()
            PasswordChangeError.InvalidCode,
            PasswordChangeError.Unknown -> view?.showNetworkErrorDialog()
        }
    }

    /**
     * A server that gave no answer is shown as unavailable; any other failure while offline as no
     * connection.
     */
    private fun onSaveFailure(error: Throwable) {
        when {
            error is ResponseException.EmptyResponse -> view?.showTimeoutDialog()
            !networkConnectionRepository.isConnected -> view?.showServerErrorDialog()
            else -> view?.showNetworkErrorDialog()
        }
    }

    interface NewPasswordView {

        fun showInvalidPasswordError()

        fun showInvalidPasswordSymbolsError()

        fun showTooShortPasswordError()

        fun showShortPasswordHint()

        fun showTooLongPasswordError()

        fun showPasswordHint()

        fun showLoading()

        fun hideLoading()

        fun showNetworkErrorDialog()

        fun showServerErrorDialog()

        fun showTimeoutDialog()

        fun openPasswordChangedScreen()
    }
}
