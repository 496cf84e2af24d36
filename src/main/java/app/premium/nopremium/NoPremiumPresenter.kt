/*
 * Shows how long premium lasts when a view attaches and, after the rewarded button is tapped, runs
 * the server callback update in the background before asking the view to show a rewarded ad. The
 * view field is set by attachView and cleared by detachView, so a task that finishes while
 * detached shows nothing. One shared scope runs all work, and onClosed cancels it for good.
 */
package app.premium.nopremium

import contract.NoPremiumPresenterContract
import contract.NoPremiumView
import gh.TimeUnitConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import usecase.GetPremiumDurationUseCase
import usecase.UpdateServerToServerCallbackUseCase

class NoPremiumPresenter(
    private val updateServerToServerCallbackUseCase: UpdateServerToServerCallbackUseCase,
    private val getPremiumDurationUseCase: GetPremiumDurationUseCase,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : NoPremiumPresenterContract {

    private var view: NoPremiumView? = null

    private var rewardJob: Job? = null

    override fun attachView(view: NoPremiumView) {
        this.view = view

        val premiumDurationHours =
            TimeUnitConverter.convert(getPremiumDurationUseCase(), TimeUnitConverter.DurationUnit.HOUR).toInt()

        view.showPremiumDuration(premiumDurationHours)
    }

    override fun detachView() {
        view = null
    }

    override fun onClosed() {
        coroutineScope.cancel()
    }

    override fun onShowRewardedButtonClicked() {
        // Cancelling the earlier job makes its completion handler see a cancellation, so only the
        // latest tap can show an ad.
        rewardJob?.cancel()
        rewardJob = coroutineScope.launch {
            updateServerToServerCallbackUseCase()
        }.also {
            it.invokeOnCompletion(::onRewardedTaskFinished)
        }
    }

    private fun onRewardedTaskFinished(throwable: Throwable?) {
        // Only a normal finish shows the ad; a failure or a cancellation shows nothing.
        if (throwable == null) {
            // The completion handler may run on a background thread, so the view call is moved to
            // the main dispatcher.
            coroutineScope.launch(Dispatchers.Main) {
                view?.showRewardedAd()
            }
        }
    }
}
