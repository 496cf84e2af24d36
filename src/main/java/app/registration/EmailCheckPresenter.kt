/*
 * Checks an email address in the background and moves an attached view through loading, result and
 * error states. validateEmail starts two subscriptions in one shared CompositeDisposable. The
 * first is a 200 ms timer that shows loading. The second is the check itself, which runs on the io
 * scheduler and delivers its result on the main thread. When the check finishes it clears the set,
 * so a fast answer cancels the timer before loading appears.
 */
package app.registration

import api.errors.ResponseException
import app.core.NetworkConnectionRepository
import app.ui.state.UiState
import contract.EmailCheckPresenterContract
import contract.EmailCheckView
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import validation.EmailValidator

class EmailCheckPresenter internal constructor(
    private val registrationInteractor: EmailValidator,
    private val networkConnectionRepository: NetworkConnectionRepository
) : EmailCheckPresenterContract {

    private var view: EmailCheckView? = null
    private var disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun resetView() {
        view?.clearState()
    }

    override fun attachView(view: EmailCheckView) {
        this.view = view
    }

    /**
     * disposables.clear() is not called here. Callbacks that still arrive find view null and change
     * nothing.
     */
    override fun detachView() {
        view = null
    }

    override fun validateEmail(email: String) {
        // Disposes the timer and check from any earlier call, so only the latest email can reach
        // the view.
        disposables.clear()

        val debounce = Single.timer(200L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { onDebounceTick(it) }

        disposables.add(debounce)

        // Example: an answer after 150 ms arrives before the 200 ms timer fires, so doFinally
        // clears the timer and showLoading is never called.
        val check = registrationInteractor.validateEmail(email)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doFinally { onEmailCheckFinished() }
            .subscribe({ onEmailCheckResult(email, it) }, { onEmailCheckError(it) })

        disposables.add(check)
    }

    private fun onDebounceTick(tick: Long) = view?.showLoading()

    private fun onEmailCheckFinished() {
        // Runs after the result or error callback, so hideLoading follows whatever outcome the
        // view has just shown.
        disposables.clear()
        view?.hideLoading()
    }

    private fun onEmailCheckResult(email: String, state: UiState) {
        when (state) {
            UiState.Visible -> view?.showIdleState(email)
            UiState.Empty -> view?.showEmailInvalid()
            UiState.Success -> view?.showEmailChecked()
            UiState.Error -> view?.showServerError()
            UiState.Loading -> view?.showServerError()
            UiState.Hidden -> view?.hideStatus()
            else -> view?.hideStatus()
        }
    }

    /**
     * Only a missing network connection is reported to the user as such;
     * other failures either show a server error or just hide the status.
     */
    private fun onEmailCheckError(error: Throwable) {
        when {
            error is ResponseException.EmptyResponse -> view?.showServerError()
            error is ResponseException.UnknownResponseCode -> view?.hideStatus()
            // Reached only for errors other than the two response types; connectivity is queried
            // only here, and a connected device just hides the status.
            networkConnectionRepository.isConnected() -> view?.hideStatus()
            else -> view?.showNoConnectionError()
        }
    }

    companion object {
        private val tag = EmailCheckPresenter::class.simpleName
    }
}
