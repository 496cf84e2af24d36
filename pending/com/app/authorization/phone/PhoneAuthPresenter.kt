package com.app.authorization.phone

import app.common.NetworkUtils
import app.auth.model.SessionInfo
import app.authorization.phone.PhoneSignInUseCase
import app.backup.error.BackupException
import com.app.authorization.phone.model.Phone
import sessions.ClearSessionsInteractor

class PhoneAuthPresenter(
    private val phoneLoginUseCase: PhoneSignInUseCase,
    private val clearSessionsInteractor: ClearSessionsInteractor,
    private val phone: Phone
) {
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val sessionsSubject: io.reactivex.rxjava3.subjects.PublishSubject<List<SessionInfo>> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    private var view: PhoneAuthView? = null

    fun attachView(view: PhoneAuthView) {
        this.view = view
    }

    fun detachView() {
        disposables.f()
        view = null
    }

    fun clearDisposables() {
        disposables.f()
    }

    private fun getSessionsOnce(): io.reactivex.rxjava3.core.Single<List<SessionInfo>> {
        return sessionsSubject.H()
    }

    /**
     * This feeds the session choice that a pending login waits for after showSessions.
     */
    fun publishSessions(sessionInfoList: List<SessionInfo>) {
        sessionsSubject.onNext(sessionInfoList)
    }

    fun requestCodeSend() {
        view?.openCodeSend(phone)
    }

    fun login(password: String) {
        // An empty password is rejected locally and no sign-in request is made.
        if (NetworkUtils.isPasswordEmpty(password)) {
            view?.showEmptyPasswordError()
        } else {
            view?.showLoading()
            disposables.c(
                phoneLoginUseCase.signIn(phone, password)
                    .C(io.reactivex.rxjava3.schedulers.Schedulers.b())
                    .u(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.a())
                    // Too many sessions: show them, wait for the chosen ones, clear them and sign in again.
                    .x { throwable ->
                        if (throwable !is BackupException.BatchBackupException) {
                            // Any error other than the session-limit one passes through unchanged
                            // to the error handler below.
                            return@x io.reactivex.rxjava3.core.Completable.q(throwable)
                        }
                        // The flow now waits until publishSessions supplies the sessions chosen
                        // for clearing.
                        view?.showSessions(throwable.sessionsInfo)
                        getSessionsOnce()
                            .m { sessionInfoList ->
                                clearSessionsInteractor.clearSessions(
                                    sessionInfoList,
                                    throwable.sessionsToken
                                )
                                    .x(io.reactivex.rxjava3.schedulers.Schedulers.b())
                                    .m { sessionInfos ->
                                        if (sessionInfos.isEmpty()) {
                                            // If clearing returns an empty list, the flow ends
                                            // with an error instead of retrying sign-in.
                                            io.reactivex.rxjava3.core.Completable.q(BackupException(-1))
                                        } else {
                                            // The retry uses the same phone and password as the
                                            // first attempt.
                                            phoneLoginUseCase.signIn(phone, password)
                                        }
                                    }
                            }
                    }
                    .u(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.a())
                    .m { view?.hideLoading() }
                    .A(
                        { view?.onRequestDone() }
                    ) { throwable ->
                        if (throwable is BackupException) {
                            // Unlisted codes fall back to the generic error, as do errors that are
                            // not a BackupException.
                            when (throwable.errorCode) {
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
