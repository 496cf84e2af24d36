package com.app.registration.phone.presentation

import api.errors.ResponseException
import app.authorization.CodeVerificationState
import app.authorization.PhoneRegistrationResult
import app.core.NetworkConnectionRepository
import app.registration2.PhoneVerifier
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The code step of a phone flow: the user types the code sent to [phone] and may ask for a new
 * one once [retryInterval] seconds have passed. The countdown runs against a fixed deadline, so
 * a view attached again later shows the time that is really left.
 */
class PhoneCodeSendPresenter internal constructor(
    private val phoneVerifier: PhoneVerifier,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val phone: Phone,
    retryInterval: Int
) {

    private var view: PhoneCodeSendView? = null
    private val disposables = CompositeDisposable()
    private var timerDisposable: Disposable? = null
    private var requestDisposable: Disposable? = null
    private var retryDeadline = deadlineAfter(retryInterval)

    fun attachView(view: PhoneCodeSendView) {
        this.view = view
        view.showPhoneInfo(phone)
        startRetryTimer()
        disposables.addAll(
            view.retryClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { requestNewCode() },
            view.submitClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(::verifyCode)
        )
    }

    fun detachView() {
        view = null
        disposables.clear()
        timerDisposable?.dispose()
        timerDisposable = null
        requestDisposable?.dispose()
        requestDisposable = null
    }

    private fun verifyCode(code: String) {
        if (requestDisposable != null) return
        requestDisposable = phoneVerifier.verifyCode(phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .doFinally { requestDisposable = null }
            .subscribe({ state -> onCodeVerified(code, state) }, ::onRequestFailure)
    }

    private fun onCodeVerified(code: String, state: CodeVerificationState) {
        when (state) {
            CodeVerificationState.VerifiedCodeState -> view?.notifyPhoneVerified(phone, code)
            CodeVerificationState.PendingCodeState,
            CodeVerificationState.ExpiredCodeState -> {
                view?.resetInputState()
                view?.showInvalidCodeError()
            }
        }
    }

    private fun requestNewCode() {
        if (requestDisposable != null || secondsLeft() > 0) return
        requestDisposable = phoneVerifier.requestCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showRetryLoading() }
            .doFinally { requestDisposable = null }
            .subscribe(::onCodeRequested, ::onRequestFailure)
    }

    private fun onCodeRequested(result: PhoneRegistrationResult) {
        view?.onRetryEnabled()
        when (result) {
            is PhoneRegistrationResult.Success -> {
                view?.showResendCodeToast()
                retryDeadline = deadlineAfter(result.retryInterval)
                startRetryTimer()
            }
            PhoneRegistrationResult.Idle,
            PhoneRegistrationResult.Sending,
            PhoneRegistrationResult.CodeSent,
            PhoneRegistrationResult.Failed -> view?.showErrorDialog()
        }
    }

    /**
     * A server that gave no answer gets the warning dialog; any other failure while offline the
     * info (no connection) dialog, else the error dialog.
     */
    private fun onRequestFailure(error: Throwable) {
        view?.onRetryEnabled()
        when {
            error is ResponseException.EmptyResponse -> view?.showWarningDialog()
            !networkConnectionRepository.isConnected -> view?.showInfoDialog()
            else -> view?.showErrorDialog()
        }
    }

    /**
     * Shows the seconds left once a second until the deadline, then gives the retry button back.
     */
    private fun startRetryTimer() {
        timerDisposable?.dispose()
        val left = secondsLeft()
        if (left <= 0) {
            view?.resetRetryButton()
            return
        }
        timerDisposable = Observable.intervalRange(0, left + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { tick ->
                val remaining = left - tick
                if (remaining > 0) {
                    view?.updateRetryTimer(remaining.toInt())
                } else {
                    view?.resetRetryButton()
                }
            }
    }

    private fun secondsLeft(): Long =
        Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(retryDeadline - System.currentTimeMillis() + 999))

    private fun deadlineAfter(seconds: Int): Long = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds.toLong())

    interface PhoneCodeSendView {

        fun showPhoneInfo(phone: Phone)

        fun showLoading()

        fun showRetryLoading()

        fun resetInputState()

        fun onRetryEnabled()

        fun updateRetryTimer(retryInterval: Int)

        fun resetRetryButton()

        fun showInfoDialog()

        fun showWarningDialog()

        fun showErrorDialog()

        fun showResendCodeToast()

        fun showInvalidCodeError()

        fun notifyPhoneVerified(phone: Phone, code: String)

        fun retryClicks(): Observable<Unit>

        fun submitClicks(): Observable<String>
    }
}
