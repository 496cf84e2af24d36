/*
 * Drives a PersonInfoView for the signed-in person: attaching shows the stored person info, or
 * closes the view when only the empty holder is returned. Logout first runs the play-queue use
 * case in the view's lifecycle scope, then, on the main thread, subscribes to the logout flow on
 * the io scheduler with results on the main thread. Account removal subscribes to the auth flow
 * the same way and, on success, goes through that same queue-then-logout path. Two disposables
 * keep a second request from starting while one is running, and detachView disposes both and drops
 * the view.
 */
package app.personinfo2

import androidx.lifecycle.lifecycleScope
import app.common.NetworkUtils
import app.billing.BillingManager
import app.personinfo.AuthFlowProvider
import app.personinfo.PersonInfoFlowProvider
import app.personinfo.PersonInfoInteractor
import app.profile.PersonInfo
import com.p74.player.R
import playqueue.ChangePlayQueueUseCase
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonInfoPresenterImpl(
    private val personInfoInteractor: PersonInfoInteractor,
    private val logoutInteractor: PersonInfoFlowProvider,
    private val removeAccountInteractor: AuthFlowProvider,
    private val billingRepository: BillingManager,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
) : PersonInfoPresenter {

    private var logoutDisposable: Disposable? = null

    private var removeAccountDisposable: Disposable? = null

    private var view: PersonInfoView? = null

    private fun clearQueueAndLogout() {
        // With no attached view nothing is launched, and the coroutine belongs to the view's
        // lifecycle scope, so it is cancelled if that lifecycle is destroyed first.
        view?.lifecycleScope?.launch {
            changePlayQueueUseCase.execute {
                // The callback switches to Main so requestLogout reads the view and writes
                // logoutDisposable on the main thread, whatever thread the callback runs on.
                launch(Dispatchers.Main) {
                    requestLogout()
                }
            }
        }
    }

    private fun requestLogout() {
        // Returns early while an earlier logoutDisposable is held and its isDisposed() is false.
        if (logoutDisposable != null && !logoutDisposable!!.isDisposed()) {
            return
        }
        logoutDisposable = logoutInteractor
            .getPersonInfoFlow()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .subscribe(
                {
                    // Success and error both end by closing the view; the error itself is ignored.
                    view?.close()
                }, { _ ->
                    view?.close()
                }
            )
    }

    override fun logout() {
        clearQueueAndLogout()
    }

    override fun removeAccount() {
        // Returns early while an earlier removeAccountDisposable is held and its isDisposed() is false.
        if (removeAccountDisposable != null && !removeAccountDisposable!!.isDisposed()) {
            return
        }
        removeAccountDisposable = removeAccountInteractor
            .getAuthFlow()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the subscribing thread, so the loading state appears as
                // soon as the request starts.
                view?.showLoading()
            }
            .subscribe(
                {
                    // Removal is followed by the full logout path, including the play-queue step,
                    // before the view closes.
                    clearQueueAndLogout()
                    NetworkUtils.showToast(R.string.remove_account_on_success_toast)
                }, { throwable ->
                    view?.close()
                    NetworkUtils.showToast(R.string.remove_account_on_error_toast)
                }
            )
    }

    override fun refreshPurchaseStatus() {
        // isSubscribed is read once per call; the view changes only when this is called again.
        view?.showPurchaseStatus(billingRepository.isSubscribed)
    }

    override fun refreshPersonInfo() {
        // This shows the logout confirmation and does not reload person info.
        view?.showConfirmLogout()
    }

    override fun attachView(view: PersonInfoView) {
        this.view = view
        val personInfo = personInfoInteractor.getPersonInfo()
        // This is an identity check, so only the exact empty-holder instance counts as no person.
        if (personInfo !== PersonInfo.EMPTY_HOLDER.empty) {
            view.showPersonInfo(personInfo)
        } else {
            // The view field was assigned just above, so the close reaches the view being
            // attached.
            this.view?.close()
        }
    }

    override fun detachView() {
        this.view = null
        // Disposing stops any callback from reaching a view that is gone, and nulling resets the
        // guard so a later attach can start a new request.
        logoutDisposable?.dispose()
        logoutDisposable = null
        removeAccountDisposable?.dispose()
        removeAccountDisposable = null
    }

}
