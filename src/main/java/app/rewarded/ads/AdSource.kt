/*
 * Ad source that reports either a finish flag or rewarded success and failure.
 */
package app.rewarded.ads

import androidx.appcompat.app.AppCompatActivity

interface AdSource {
    fun showAd(activity: AppCompatActivity, listener: ResultListener)
    fun showAdWithCallback(
        activity: AppCompatActivity,
        listener: RewardedAdListener
    )
}
