/*
 * Drives a phone-number entry screen with RxJava: attach subscribes to the view's submit, input
 * and resend streams, and detach drops the view and disposes those subscriptions. A submit takes
 * the latest typed number and sends it with the current phone code to phoneCheckUseCase, then
 * shows the outcome on the view. Only an AccountAdditionRequired result goes on to
 * phoneSendCodeUseCase.requestCode. The disposable field marks one request in flight, and loading
 * state travels through loadingSubject, which is debounced before it reaches the view.
 */
package app.authorization.phone

import api.errors.ResponseException
import app.authorization.PhoneAccountResult
import app.authorization.PhoneRegistrationResult
import app.core.NetworkConnectionRepository
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import java.util.concurrent.TimeUnit

class PhonePresenter internal constructor(
    private val phoneCheckUseCase: PhoneCodeSender,
    private val phoneSendCodeUseCase: PhoneVerifier,
    private val networkConnectionRepository: NetworkConnectionRepository) {

    /**
     * Null before attach and after detach, so every callback reaches the view through a safe call,
     * because a request may finish after the screen is gone.
     */
    private var view: PhoneView? = null
    /**
     * Holds the running check-and-send chain. Non-null means busy, and doFinally sets it back to
     * null when the chain ends or is disposed.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Initial phone code, shown on attach until setPhoneCode replaces it. A submit reads whatever
     * value is current at click time.
     */
    private var phoneCode: PhoneCode = PhoneCode("Россия", "+7", 10, "url")
    /**
     * Gets true when a request starts and false when it ends. As a PublishSubject it drops values
     * sent while nothing is subscribed.
     */
    private val loadingSubject: io.reactivex.rxjava3.subjects.PublishSubject<Boolean> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    /**
     * Holds the view-bound subscriptions. Calling clear in detach disposes them but leaves the
     * container usable for the next attach.
     */
    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    fun setPhoneCode(phoneCode: PhoneCode) {
        this.phoneCode = phoneCode
        view?.showPhoneCode(phoneCode)
    }

    fun focusPhoneInput() {
        view?.focusPhoneInput()
    }

    fun detach() {
        view = null

        // Disposing the in-flight chain also runs its doFinally, so disposable is null again for
        // the next attach.
        disposable?.takeUnless { it.isDisposed() }?.dispose()
        compositeDisposable.clear()
    }

    fun attach(view: PhoneView) {
        this.view = view

        view.showPhoneCode(phoneCode)

        // throttleFirst lets one submit through per second, and withLatestFrom pairs it with the
        // last typed text. A click made before phoneNumberInput has emitted anything is dropped.
        compositeDisposable.add(
            view.submitClicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .withLatestFrom(
                view.phoneNumberInput()
            ) { _: Unit, phone: String -> phone }
            .subscribe {
                // A submit is ignored while a check is still running
                if (disposable == null) {
                    // sendCode runs on the io scheduler and its result comes back on the main
                    // thread, so the view calls below run on the UI thread.
                    disposable = phoneCheckUseCase.sendCode(it, phoneCode)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            loadingSubject.onNext(true)
                        }
                        .doOnSuccess { phoneCheckResult ->
                            when (phoneCheckResult) {
                                is PhoneAccountResult.ActivePhoneAccount -> this.view?.openPhoneConfirmation(phoneCheckResult.phone)
                                is PhoneAccountResult.PhoneAccountNotFound -> this.view?.showAlreadyRegistered()
                                PhoneAccountResult.Loading -> this.view?.showProgress()
                                PhoneAccountResult.Failed -> this.view?.showGenericError()
                                PhoneAccountResult.NoAccount -> this.view?.showRateLimited()
                                is PhoneAccountResult.InvalidDigitsNumber -> this.view?.showDigitsNumber(phoneCheckResult.digitsNumber)
                                PhoneAccountResult.Idle -> this.view?.showEmptyPhone()
                                else -> {}
                            }
                        }
                        // Only an account that still has to be added gets a code sent
                        .flatMapMaybe { phoneCheckResult ->
                            if (phoneCheckResult is PhoneAccountResult.AccountAdditionRequired) {
                                // The send step also switches to io and back to main. toMaybe lets
                                // it share the Maybe chain with the empty branch.
                                phoneSendCodeUseCase.requestCode(phoneCheckResult.phone)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                    .toMaybe()
                            } else {
                                // Completing empty skips the success handler, but the completion
                                // handler below still lowers the loading flag.
                                io.reactivex.rxjava3.core.Maybe.empty()
                            }
                        }
                        .doFinally {
                            // Clearing this field reopens the guard in the submit handler after
                            // success, error, completion or disposal.
                            disposable = null
                        }
                        .subscribe(
                            {
                                // Each of the three terminal handlers lowers the loading flag, so
                                // the indicator does not stay on after the chain ends.
                                loadingSubject.onNext(false)
                                when (it) {
                                    PhoneRegistrationResult.Idle -> this.view?.showGenericError()
                                    PhoneRegistrationResult.Sending -> this.view?.showProgress()
                                    PhoneRegistrationResult.CodeSent -> this.view?.showGenericError()
                                    is PhoneRegistrationResult.Success ->
                                        this.view?.openCodeEntry(it.phone, it.retryInterval)
                                    PhoneRegistrationResult.Failed -> this.view?.showGenericError()
                                }
                            },
                            {
                                // An EmptyResponse maps to the account-not-found message. Other
                                // errors split on whether the device is online at that moment.
                                loadingSubject.onNext(false)
                                when (it) {
                                    is ResponseException.EmptyResponse -> this.view?.showAccountNotFound()
                                    else -> {
                                        if (!networkConnectionRepository.isConnected()) {
                                            this.view?.showNoConnectionError()
                                        } else {
                                            this.view?.showGenericError()
                                        }
                                    }
                                }
                            },
                            {
                                loadingSubject.onNext(false)
                            }
                        )
                }
            }
        )

        // debounce passes a loading value only after 500 ms without a newer one. For example, a
        // request that ends after 300 ms emits true then false, and only false reaches the view,
        // so no spinner flashes. debounce emits on a computation thread, so observeOn returns to
        // main.
        compositeDisposable.addAll(
            loadingSubject
            .hide()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { if (it) {
                this.view?.showLoading()
            } else {
                this.view?.hideLoading()
            } },

            view.resendClicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // A resend click, throttled to one per second, only empties the phone field.
                this.view?.clearPhoneInput()
            }
        )
    }

    interface PhoneView {
        fun openPhoneConfirmation(phone: Phone)
        fun showGenericError()
        fun showNoConnectionError()
        fun showLoading()
        fun hideLoading()
        fun showAccountNotFound()
        fun showPhoneCode(phoneCode: PhoneCode)
        fun showEmptyPhone()
        fun submitClicks(): io.reactivex.rxjava3.core.Observable<Unit>
        fun openCodeEntry(phone: Phone, retryInterval: Int)
        fun resendClicks(): io.reactivex.rxjava3.core.Observable<Unit>
        fun showAlreadyRegistered()
        fun showRateLimited()
        fun showProgress()
        fun clearPhoneInput()
        fun phoneNumberInput(): io.reactivex.rxjava3.core.Observable<String>
        fun showDigitsNumber(digitsNumber: Int)
        fun focusPhoneInput()
    }
}
