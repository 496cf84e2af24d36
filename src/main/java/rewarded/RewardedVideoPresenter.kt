package rewarded

import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.util.injection.CoroutineRewardedInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Loads and shows the rewarded video once, on the screen that holds the dialog. A video watched
 * to the end has the server credit the reward, so the subscription state is read again; a video
 * that did not load or was not watched shows the load error. Either way the dialog then closes.
 * A result that arrives while the dialog is away is shown when it comes back.
 */
class RewardedVideoPresenter @JvmOverloads constructor(
    private val rewardedInteractor: CoroutineRewardedInteractor,
    private val billingManager: BillingManager,
    private val activity: () -> AppCompatActivity,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) {

    private var view: RewardedVideoView? = null
    private var started = false
    private var watched: Boolean? = null

    fun attach(view: RewardedVideoView) {
        this.view = view
        if (!started) {
            started = true
            view.showLoadingVideo()
            coroutineScope.launch {
                watched = rewardedInteractor.showRewardedVideo(activity())
                if (watched == true) {
                    billingManager.refresh()
                }
                showResult()
            }
        } else {
            showResult()
        }
    }

    fun detach() {
        view = null
    }

    fun onClosed() {
        coroutineScope.cancel()
    }

    private fun showResult() {
        val view = view ?: return
        val watched = watched ?: return
        if (watched) view.showComplete() else view.showLoadError()
        view.close()
    }
}
