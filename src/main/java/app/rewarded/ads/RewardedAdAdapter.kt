/*
 * Adapts an AdSource to RewardedAdSource by turning lambdas into listeners: the success and
 * failure lambdas are wrapped in RewardedAdCallbackWrapper, and the finish lambda becomes a
 * ResultListener.
 */
package app.rewarded.ads

import androidx.appcompat.app.AppCompatActivity

class RewardedAdAdapter(private val rewardedSource: AdSource) : RewardedAdSource {

    override fun showRewardedAd(activity: AppCompatActivity, onSuccess: () -> Unit, onFailed: () -> Unit) {
        val listener = RewardedAdCallbackWrapper(onSuccess, onFailed)
        rewardedSource.showAdWithCallback(activity, listener)
    }

    override fun showRewardedAdWithResult(activity: AppCompatActivity, onFinished: (Boolean) -> Unit) {
        rewardedSource.showAd(activity) { isFinished -> onFinished(isFinished) }
    }
}
