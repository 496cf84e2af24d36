/*
 * Drives the registration form. On attach, it turns the view's button clicks into registration
 * requests that carry the latest name and password, plus the phone and code given at construction.
 * Each request runs on the IO scheduler and reports back on the main thread. At most one request
 * is in flight, and detach cancels everything.
 */
package com.app.registration.phone.presentation

import api.errors.ResponseException
import app.authorization.PhoneCodeEvent
import app.core.NetworkConnectionRepository
import app.registration2.RegistrationInteractor
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class PhoneRegisterNamePasswordPresenter internal constructor(
    private val phoneRegisterUseCase: RegistrationInteractor,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val phone: Phone,
    private val code: String
) {

    /**
     * Null while detached. Every callback goes through view?., so results that arrive after detach
     * are ignored.
     */
    private var view: RegisterView? = null
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Non-null while a registration runs. It blocks a second request in register and is reset in
     * onRegisterFinished.
     */
    private var registerDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    fun attach(view: RegisterView) {
        this.view = view
        disposables.add(
            view.mainActionClicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .withLatestFrom(Observable.combineLatest(view.nameInput(), view.passwordInput(), ::toNameAndPassword), ::selectNameAndPassword)
                .subscribe(::submitRegistration)
        )
    }

    fun detach() {
        view = null
        // clear, unlike dispose, lets the same container accept new subscriptions on the next
        // attach.
        disposables.clear()

        registerDisposable?.dispose()
        registerDisposable = null
    }

    private fun toNameAndPassword(name: String, password: String): Pair<String, String> {
        return Pair(name, password)
    }

    private fun selectNameAndPassword(
        unit: Unit,
        nameAndPassword: Pair<String, String>
    ): Pair<String, String> {
        return nameAndPassword
    }

    private fun submitRegistration(pair: Pair<String, String>) {
        register(pair.first, pair.second, phone, code)
    }

    private fun dispatchError(errorResult: PhoneCodeEvent) {
        when (errorResult) {
            PhoneCodeEvent.Opened -> view?.showInvalidPasswordSymbolsError()
            PhoneCodeEvent.Closed -> view?.showInvalidPasswordCharactersError()
            PhoneCodeEvent.Searched -> view?.showInvalidNameSymbolsError()
            PhoneCodeEvent.Selected -> view?.showGenericErrorDialog()
            PhoneCodeEvent.Cleared -> view?.showGenericErrorDialog()
            PhoneCodeEvent.Refreshed -> view?.showTooLongPasswordError()
            PhoneCodeEvent.Retried -> view?.showTooShortPasswordError()
            PhoneCodeEvent.Submitted -> view?.showTooLongNameError()
            PhoneCodeEvent.Dismissed -> view?.showTooShortNameError()
            PhoneCodeEvent.Loaded -> view?.showGenericErrorDialog()
        }
    }

    private fun register(name: String, password: String, phone: Phone, code: String) {
        if (registerDisposable == null) {
            registerDisposable = phoneRegisterUseCase.register(phone, code, name, password)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(::onRegisterFinished)
                .doOnSubscribe(::onRegisterStarted)
                .subscribe(::dispatchError, ::onRegisterFailure, ::notifyRegistered)
        }
    }

    private fun onRegisterStarted(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        view?.showLoading()
    }

    private fun onRegisterFinished() {
        view?.hideLoading()
        registerDisposable = null
    }

    private fun onRegisterFailure(e: Throwable) {
        // An empty response shows the server dialog even when offline. Other errors show the
        // no-connection dialog only when the network reports it is disconnected.
        when {
            e is ResponseException.EmptyResponse -> view?.showServerErrorDialog()
            !networkConnectionRepository.isConnected -> view?.showNoConnectionDialog()
            else -> view?.showGenericErrorDialog()
        }
    }

    private fun notifyRegistered() {
        view?.onRegistered()
    }

    interface RegisterView {

        fun showInvalidNameSymbolsError()

        fun showTooShortNameError()

        fun showTooLongNameError()

        fun showInvalidPasswordCharactersError()

        fun showTooShortPasswordError()

        fun showTooLongPasswordError()

        fun showInvalidPasswordSymbolsError()

        fun nameInput(): Observable<String>

        fun passwordInput(): Observable<String>

        fun mainActionClicks(): Observable<Unit>

        fun showGenericErrorDialog()

        fun showNoConnectionDialog()

        fun showServerErrorDialog()

        fun onRegistered()

        fun showLoading()

        fun hideLoading()
    }
}
