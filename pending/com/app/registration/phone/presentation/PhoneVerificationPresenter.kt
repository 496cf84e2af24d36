/*
 * Drives the screen where a code sent to a phone is checked and can be requested again. On attach
 * it shows the phone, subscribes to the view's typed text and send-code clicks, and starts a
 * resend countdown. Typed text goes to verifyCode and clicks go to requestCode. Both call
 * PhoneVerifier on the io scheduler and hand results back on the main thread. Each operation has
 * its own nullable Disposable, which stops a second call from starting while one is running. The
 * view is nullable, so results that arrive after detach are dropped; attach must come before any
 * traffic, and detach clears the subscriptions.
 */
package com.app.registration.phone.presentation

import api.errors.ResponseException
import app.authorization.CodeVerificationState
import app.authorization.PhoneRegistrationResult
import app.core.NetworkConnectionRepository
import app.registration2.PhoneVerifier
import com.app.authorization.phone.model.Phone
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PhoneVerificationPresenter(
    private val phoneSendCodeUseCase: PhoneVerifier,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val phone: Phone,
    private val initialRetryInterval: Int
) {
    /**
     * Every callback reaches the view through a safe call, so it is a no-op while no view is
     * attached.
     */
    private var view: View? = null
    private var requestDisposable: Disposable? = null
    private var verifyDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    interface View {
        fun phoneInput(): Observable<String>
        fun sendCodeClicks(): Observable<Unit>

        fun showPhone(phone: Phone)
        fun showReadyState()
        fun showNoInternet()
        fun showServerUnavailable()
        fun showVerifyingProgress()
        fun showSendingProgress()
        fun hideProgress()
        fun showError()
        fun resetRetry()
        fun showRetryInterval(retryInterval: Int)
        fun showCodeInput()
        fun onCodeVerified(phone: Phone, code: String)
    }

    fun attach(view: View) {
        this.view = view
        view.showPhone(phone)
        // Each non-empty text value, once typing has paused for 500 ms, is sent as the
        // verification code. debounce emits on a background scheduler, which is why observeOn
        // returns the value to the main thread before verifyCode touches the disposables.
        val codeSubscription = view.phoneInput()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isNotEmpty() }
            .subscribe { code ->
                verifyCode(code, phone)
            }

        val requestSubscription = view.sendCodeClicks()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestCode(phone)
            }
        disposables.addAll(codeSubscription, requestSubscription)
        // The countdown starts as soon as the view attaches, using the interval passed to the
        // constructor.
        startRetryTimer(initialRetryInterval)
    }

    fun detach() {
        view = null
        verifyDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // clear() disposes the two input subscriptions but leaves the composite usable, so a later
        // attach can add new ones.
        disposables.clear()
    }

    private fun requestCode(phone: Phone) {
        // The condition is true when requestDisposable is null (null != false) or already
        // disposed. A click while a request is in flight is ignored, and doFinally resets the
        // field to null so the next click can start one.
        if (requestDisposable?.isDisposed != false) {
            requestDisposable = phoneSendCodeUseCase.requestCode(phone)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    view?.showSendingProgress()
                }.doFinally { requestDisposable = null }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { result, error ->
                    if (error != null) view?.showError()
                }.subscribe({ result ->
                    when (result) {
                        PhoneRegistrationResult.Idle -> {
                            view?.showReadyState()
                        }
                        PhoneRegistrationResult.Sending -> {
                            view?.showReadyState()
                        }
                        PhoneRegistrationResult.CodeSent -> {
                            view?.showReadyState()
                        }
                        is PhoneRegistrationResult.RegistrationSuccess -> {
                            view?.hideProgress()
                            // A successful send restarts the countdown with the interval from the
                            // result; startRetryTimer cancels any countdown still running.
                            startRetryTimer(result.retryInterval)
                        }
                        PhoneRegistrationResult.Failed -> {
                            view?.showReadyState()
                        }
                    }
                }, { error ->
                    showRequestError(error)
                })
        }
    }

    private fun verifyCode(code: String, phone: Phone) {
        // Only one verification runs at a time. doFinally sets the field back to null on success,
        // error or dispose.
        if (verifyDisposable == null) {
            verifyDisposable = phoneSendCodeUseCase.verifyCode(phone, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    view?.showVerifyingProgress()
                }.doFinally { verifyDisposable = null }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { result, error ->
                    if (error != null) view?.showError()
                }.subscribe({ state ->
                    when (state) {
                        CodeVerificationState.PendingCodeState -> {
                            view?.showCodeInput()
                        }
                        CodeVerificationState.VerifiedCodeState -> {
                            view?.onCodeVerified(phone, code)
                        }
                        CodeVerificationState.ExpiredCodeState -> {
                            view?.showReadyState()
                        }
                    }
                }, { error ->
                    showRequestError(error)
                })
        }
    }

    /**
     * An EmptyResponse is shown as server unavailable. Any other error is shown as no internet
     * when the repository reports no connection, and otherwise as the ready state.
     */
    private fun showRequestError(error: Throwable?) {
        when (error) {
            is ResponseException.EmptyResponse -> {
                view?.showServerUnavailable()
            }
            else -> {
                if (networkConnectionRepository.isConnected().not()) {
                    view?.showNoInternet()
                } else {
                    view?.showReadyState()
                }
            }
        }
    }

    // Emits the remaining seconds (time down to 1) once per second, then resets the retry state
    private fun startRetryTimer(time: Int) {
        // Disposing first keeps two countdowns from writing to the view together. With time 0 the
        // first tick (0) fails takeWhile, so only resetRetry is called.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .takeWhile { it < time }
            .map { time - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.showRetryInterval(it)
            }, {}, {
                view?.resetRetry()
            })
    }
}
