/*
 * Rewarded ad contract that takes lambdas: a success and failure pair, or one that receives a
 * finish flag.
 */
package app.rewarded.ads

import androidx.appcompat.app.AppCompatActivity

interface RewardedAdSource {

    fun showRewardedAd(
        activity: AppCompatActivity,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    )

    fun showRewardedAdWithResult(
        activity: AppCompatActivity,
        onFinished: (Boolean) -> Unit
    )
}
