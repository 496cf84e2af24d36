/*
 * Turns a phone number typed in the view into a code request and routes each outcome to a view
 * method. attachView subscribes to the view's input streams. A throttled back click takes the
 * latest phone text and the current PhoneCode into checkPhone, which calls sendCode off the main
 * thread. The returned PhoneAccountResult is shown on the view, and requestCode is called only for
 * AccountAdditionRequired and PhoneAccountNotFound. The view, the in-flight checkDisposable and
 * loadingSubject are shared between the streams. Every view call goes through a nullable
 * reference, so results that arrive after detachView are dropped.
 */
package com.app.registration.phone.presentation

import app.authorization.PhoneAccountResult
import app.authorization.PhoneRegistrationResult
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.core.NetworkConnectionRepository
import api.errors.ResponseException
import io.reactivex.rxjava3.core.Observable
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import java.util.concurrent.TimeUnit

class PhoneRegistrationPresenter(
    private val phoneCheckUseCase: PhoneCodeSender,
    private val phoneSendCodeUseCase: PhoneVerifier,
    private val networkConnectionRepository: NetworkConnectionRepository
) {

    /**
     * Null between detachView and the next attachView; every use is a safe call, so late results
     * never reach a detached view.
     */
    private var view: PhoneRegistrationView? = null
    /**
     * Non-null exactly while a check chain is alive; doFinally sets it back to null on success,
     * error, completion or dispose.
     */
    private var checkDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Default code used by checkPhone until setPhoneCode replaces it.
     */
    private var phoneCode = PhoneCode("Россия", "+7", 10, "url")
    /**
     * Receives true when a check subscribes and false on every terminal path; attachView's
     * debounced subscription turns these into showLoading and hideLoading.
     */
    private val loadingSubject: io.reactivex.rxjava3.subjects.PublishSubject<Boolean> = io.reactivex.rxjava3.subjects.PublishSubject.create()

    /**
     * Holds the subscriptions made in attachView; detachView clears it rather than disposing it,
     * so the same presenter can be attached again.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private fun checkPhone(phone: String, phoneCode: PhoneCode) {
        // Repeated requests are ignored while a check runs, and the one-second click throttle does
        // not cover a slow request.
        if (checkDisposable != null) {
            return // check progress in progress
        }

        checkDisposable = phoneCheckUseCase.sendCode(phone, phoneCode)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            // сигнализируем о том что началось выполнение проверки
            .doOnSubscribe { loadingSubject.onNext(true) }
            // показываем результат проверки
            .doOnSuccess { phoneCheckedResult ->

                // показываем результат проверки
                when (phoneCheckedResult) {
                    is PhoneAccountResult.ActivePhoneAccount -> view?.showPhoneCheckResult(phoneCheckedResult.phone)
                    PhoneAccountResult.Loading -> view?.showPhoneExists()
                    PhoneAccountResult.Failed -> view?.showError()
                    PhoneAccountResult.NoAccount -> view?.showPhoneInvalid()
                    is PhoneAccountResult.InvalidDigitsNumber -> view?.showDigitsLimit(phoneCheckedResult.digitsNumber)
                    PhoneAccountResult.Idle -> view?.showPhoneNotFound()
                    // These phones get a code, which flatMapMaybe below requests.
                    is PhoneAccountResult.AccountAdditionRequired, is PhoneAccountResult.PhoneAccountNotFound -> Unit
                }

            }
            // реагируем на результат проверки
            .flatMapMaybe { phoneCheckedResult ->

                // код не надо слать если аккаунт уже создан
                val phone = when (phoneCheckedResult) {
                    PhoneAccountResult.Failed -> null
                    PhoneAccountResult.Idle -> null
                    PhoneAccountResult.Loading -> null
                    PhoneAccountResult.NoAccount -> null
                    is PhoneAccountResult.InvalidDigitsNumber -> null
                    is PhoneAccountResult.ActivePhoneAccount -> null
                    is PhoneAccountResult.AccountAdditionRequired -> phoneCheckedResult.phone
                    is PhoneAccountResult.PhoneAccountNotFound -> phoneCheckedResult.phone
                }
                // Only AccountAdditionRequired and PhoneAccountNotFound carry a phone forward, so
                // only those two results reach requestCode.
                if (phone != null) {
                    phoneSendCodeUseCase.requestCode(phone)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .toMaybe()
                } else {
                    // An empty Maybe skips the success lambda and lands in the completion lambda,
                    // which only hides loading because doOnSuccess has already shown the check
                    // result.
                    io.reactivex.rxjava3.core.Maybe.empty<PhoneRegistrationResult>()
                }

            }
            // сигнализируем о том что выполнение проверки завершена
            .doFinally { checkDisposable = null }
            .subscribe(
                { phoneSendCodeResult ->

                    // показываем результат отправки кода
                    loadingSubject.onNext(false)

                    // Only Success leads to the code-entry state with its retry interval; every
                    // other send result shows an existing view message.
                    when (phoneSendCodeResult) {
                        PhoneRegistrationResult.Idle -> view?.showError()
                        PhoneRegistrationResult.Sending -> view?.showPhoneExists()
                        PhoneRegistrationResult.CodeSent -> view?.showError()
                        is PhoneRegistrationResult.Success -> {
                            view?.showCodeSent(phoneSendCodeResult.phone, phoneSendCodeResult.retryInterval)
                        }
                        PhoneRegistrationResult.Failed -> view?.showError()
                    }

                },
                // ошибка отправки кода?
                { error ->
                    loadingSubject.onNext(false)
                    // EmptyResponse is tested first, so a server error is shown even while
                    // offline; connectivity is queried only after a failure.
                    when {
                        error is ResponseException.EmptyResponse -> view?.showServerError()
                        !networkConnectionRepository.isConnected() -> view?.showNoNetwork()
                        else -> view?.showError()
                    }
                },
                {
                    // ставим флаг что выполнение проверки завершено
                    loadingSubject.onNext(false)
                }
            )


    }

    /**
     * Stored even when no view is attached so the next attachView can show it; checkPhone reads
     * the field at click time, so later checks use the new code.
     */
    fun setPhoneCode(phoneCode: PhoneCode) {
        this.phoneCode = phoneCode
        view?.showPhoneCode(phoneCode)
    }

    /**
     * Disposing the running check fires its doFinally, which nulls checkDisposable so a later
     * attach can start a new check.
     */
    fun detachView() {
        view = null
        checkDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }

        disposables.clear()
    }

    fun attachView(newView: PhoneRegistrationView) {
        view = newView
        view?.showPhoneCode(phoneCode)

        // share lets the withLatestFrom below and the clear-error subscriber use one upstream
        // subscription to the view's text stream.
        val phoneTextChanges = newView.phoneTextChanges()
            .share()

        // withLatestFrom drops any click made before the first text emission; with "9001234567"
        // typed, a click passes that string and the current phoneCode.
        val phoneTextDisposable = newView.backClicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .withLatestFrom(phoneTextChanges) { _: Unit, phone: String -> phone }
            .subscribe { phone -> checkPhone(phone = phone, phoneCode = phoneCode) }
        disposables.add(phoneTextDisposable)

        // debounce emits only a value followed by 500 ms of quiet: true at 0 ms and false at 300
        // ms show nothing and call hideLoading at 800 ms. It delivers on a background scheduler,
        // hence the hop to the main thread.
        val loadingDisposable = loadingSubject.hide()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { loading -> if (loading) view?.showLoading() else view?.hideLoading() }

        // Each text change clears any error from the previous check.
        val phoneTextChangeDisposable = phoneTextChanges
            .subscribe { view?.clearPhoneError() }

        val continueClicksDisposable = newView.continueClicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { view?.resetPhoneInput() }

        val sendCodeDisposable = newView.resendClicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { view?.navigateBack() }

        disposables.addAll(
            loadingDisposable,
            phoneTextChangeDisposable,
            continueClicksDisposable,
            sendCodeDisposable
        )

    }

    /**
     * The Observable members are subscribed once per attachView, and the rest are the outputs the
     * presenter drives.
     */
    interface PhoneRegistrationView {
        fun phoneTextChanges(): Observable<String>
        fun showPhoneCheckResult(phone: Phone)
        fun showError()
        fun showPhoneExists()
        fun showPhoneNotFound()
        fun showPhoneInvalid()
        fun showDigitsLimit(digitsNumber: Int)
        fun showServerError()
        fun showNoNetwork()
        fun showLoading()
        fun hideLoading()
        fun resetPhoneInput()
        fun clearPhoneError()
        fun showCodeSent(phone: Phone, retryInterval: Int)
        fun showPhoneCode(phoneCode: PhoneCode)
        fun backClicks(): Observable<Unit>
        fun resendClicks(): Observable<Unit>
        fun continueClicks(): Observable<Unit>
        fun navigateBack()
    }
}
