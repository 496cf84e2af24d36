/*
 * Drives phone-and-password sign-in for one fixed Phone, reporting progress and results to an
 * attached PhoneAuthView. login runs the sign-in on the io scheduler. When it fails with
 * BatchBackupException, login shows the listed sessions and waits until publishSessions supplies a
 * choice; it then removes those sessions with the error's token and signs in again. Subscriptions
 * live in a CompositeDisposable that detachView and clearDisposables empty. The view is null until
 * attachView runs and again after detachView.
 */
package com.app.authorization.phone

import app.common.NetworkUtils
import app.auth.model.SessionInfo
import app.authorization.phone.PhoneSignInUseCase
import app.backup.error.BackupException
import com.app.authorization.phone.model.Phone
import domain.AuthInteractor

class PhoneAuthPresenter(
    private val phoneLoginUseCase: PhoneSignInUseCase,
    private val clearSessionsInteractor: AuthInteractor,
    private val phone: Phone
) {
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * A PublishSubject delivers only values sent after subscription, so a list passed to
     * publishSessions before login reaches the session step is dropped.
     */
    private val sessionsSubject: io.reactivex.rxjava3.subjects.PublishSubject<List<SessionInfo>> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    private var view: PhoneAuthView? = null

    fun attachView(view: PhoneAuthView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun clearDisposables() {
        disposables.clear()
    }

    private fun getSessionsOnce(): io.reactivex.rxjava3.core.Single<List<SessionInfo>> {
        // Takes only the next published list, so each session prompt consumes one choice.
        return sessionsSubject.firstOrError()
    }

    fun publishSessions(sessionInfoList: List<SessionInfo>) {
        sessionsSubject.onNext(sessionInfoList)
    }

    fun requestCodeSend() {
        view?.openCodeSend(phone)
    }

    fun login(password: String) {
        // An empty password is reported without starting any request.
        if (NetworkUtils.isPasswordEmpty(password)) {
            view?.showEmptyPasswordError()
        } else {
            view?.showLoading()
            disposables.add(
                phoneLoginUseCase.signIn(phone, password)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    // Too many sessions: show them, wait for the chosen ones, clear them and sign in again.
                    .onErrorResumeNext { throwable ->
                        if (throwable !is BackupException.BatchBackupException) {
                            return@onErrorResumeNext io.reactivex.rxjava3.core.Completable.error(throwable)
                        }
                        view?.showSessions(throwable.items)
                        getSessionsOnce()
                            .flatMapCompletable { sessionInfoList ->
                                clearSessionsInteractor.removeSessions(
                                    sessionInfoList,
                                    throwable.token
                                )
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                    .flatMapCompletable { sessionInfos ->
                                        if (sessionInfos.isEmpty()) {
                                            io.reactivex.rxjava3.core.Completable.error(BackupException(-1))
                                        } else {
                                            phoneLoginUseCase.signIn(phone, password)
                                        }
                                    }
                            }
                    }
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally { view?.hideLoading() }
                    .subscribe(
                        { view?.onRequestDone() }
                    ) { throwable ->
                        if (throwable is BackupException) {
                            // BackupException codes map to specific view errors. For example, code
                            // 9 shows the session limit message, and any unlisted code shows the
                            // generic error.
                            when (throwable.code) {
                                1 -> view?.showInvalidPassword()
                                4 -> view?.showEmptyPasswordError()
                                7 -> view?.showConnectionError()
                                9 -> view?.showSessionLimitReached()
                                else -> view?.showGenericError()
                            }
                        } else {
                            view?.showGenericError()
                        }
                    }
            )
        }
    }


    /**
     * These are the callbacks the presenter makes into its screen. showSessions starts the session
     * choice, which publishSessions must answer.
     */
    interface PhoneAuthView {
        fun showLoading()
        fun hideLoading()
        fun showSessions(sessionsInfoList: List<SessionInfo>)
        fun showSessionLimitReached()
        fun showInvalidPassword()
        fun showEmptyPasswordError()
        fun showConnectionError()
        fun showGenericError()
        fun onRequestDone()
        fun openCodeSend(phone: Phone)
    }
}
