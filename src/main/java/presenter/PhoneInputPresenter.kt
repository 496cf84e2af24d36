package presenter

import api.errors.ResponseException
import app.authorization.PhoneAccountResult
import app.authorization.PhoneRegistrationResult
import app.core.NetworkConnectionRepository
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Phone entry step of the password change: checks that the typed number belongs to an account,
 * asks the server to send that phone a code and then opens the code step.
 */
class PhoneInputPresenter internal constructor(
    private val phoneCodeSender: PhoneCodeSender,
    private val phoneVerifier: PhoneVerifier,
    private val networkConnectionRepository: NetworkConnectionRepository
) {

    private var view: PhoneInputView? = null
    private val disposables = CompositeDisposable()
    private var checkDisposable: Disposable? = null
    private var phoneCode: PhoneCode = PhoneCode("Россия", "+7", 10, "url")

    fun attachView(view: PhoneInputView) {
        this.view = view
        view.showPhoneCode(phoneCode)
        val phoneInput = view.phoneTextChanges().replay(1).autoConnect(0)
        disposables.addAll(
            phoneInput.skip(1).subscribe { this.view?.hideErrorMessage() },
            view.nextButtonClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .withLatestFrom(phoneInput) { _, number -> number }
                .subscribe(::checkPhone),
            view.phoneCodeClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { this.view?.showAccountNotFoundDialog() },
            view.createAccountClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { this.view?.openCodeVerification() }
        )
    }

    fun detachView() {
        view = null
        disposables.clear()
        checkDisposable?.dispose()
        checkDisposable = null
    }

    fun setPhoneCode(phoneCode: PhoneCode) {
        this.phoneCode = phoneCode
        view?.showPhoneCode(phoneCode)
    }

    private fun checkPhone(number: String) {
        if (checkDisposable != null) return
        checkDisposable = phoneCodeSender.sendCode(number, phoneCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapMaybe(::requestCodeIfRegistered)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showPhoneCheckProgress() }
            .doFinally {
                view?.hideProgress()
                checkDisposable = null
            }
            .subscribe(::onCodeRequested, ::onFailure)
    }

    /**
     * Only a phone with an account gets a code; every other check result is shown here and ends
     * the chain empty.
     */
    private fun requestCodeIfRegistered(result: PhoneAccountResult): Maybe<PhoneRegistrationResult> {
        when (result) {
            is PhoneAccountResult.ActivePhoneAccount -> return requestCode(result.phone)
            is PhoneAccountResult.AccountAdditionRequired -> return requestCode(result.phone)
            is PhoneAccountResult.PhoneAccountNotFound -> view?.showPhoneNotFoundError()
            is PhoneAccountResult.InvalidDigitsNumber -> view?.showInvalidPhoneLength(result.digitsNumber)
            PhoneAccountResult.NoAccount -> view?.showEmptyPhoneError()
            PhoneAccountResult.Idle -> view?.showInvalidPhoneSymbolsError()
            PhoneAccountResult.Loading -> view?.showInvalidPhoneError()
            PhoneAccountResult.Failed -> view?.showNetworkErrorDialog()
        }
        return Maybe.empty()
    }

    private fun requestCode(phone: Phone): Maybe<PhoneRegistrationResult> =
        phoneVerifier.requestCode(phone).subscribeOn(Schedulers.io()).toMaybe()

    private fun onCodeRequested(result: PhoneRegistrationResult) {
        when (result) {
            is PhoneRegistrationResult.Success -> view?.openPasswordChange(result.phone, result.retryInterval)
            PhoneRegistrationResult.Idle,
            PhoneRegistrationResult.Sending,
            PhoneRegistrationResult.CodeSent,
            PhoneRegistrationResult.Failed -> view?.showNetworkErrorDialog()
        }
    }

    /**
     * A server that gave no answer is shown as unavailable; any other failure while offline as no
     * connection.
     */
    private fun onFailure(error: Throwable) {
        when {
            error is ResponseException.EmptyResponse -> view?.showTimeoutDialog()
            !networkConnectionRepository.isConnected -> view?.showServerErrorDialog()
            else -> view?.showNetworkErrorDialog()
        }
    }

    interface PhoneInputView {

        fun phoneTextChanges(): Observable<String>

        fun nextButtonClicks(): Observable<Unit>

        fun phoneCodeClicks(): Observable<Unit>

        fun createAccountClicks(): Observable<Unit>

        fun showPhoneCode(phoneCode: PhoneCode)

        fun showPhoneCheckProgress()

        fun hideProgress()

        fun hideErrorMessage()

        fun showEmptyPhoneError()

        fun showInvalidPhoneError()

        fun showInvalidPhoneSymbolsError()

        fun showInvalidPhoneLength(digitsNumber: Int)

        fun showPhoneNotFoundError()

        fun showAccountNotFoundDialog()

        fun showNetworkErrorDialog()

        fun showServerErrorDialog()

        fun showTimeoutDialog()

        fun openCodeVerification()

        fun openPasswordChange(phone: Phone, retryInterval: Int)
    }
}
