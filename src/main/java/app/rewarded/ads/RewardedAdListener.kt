package app.rewarded.ads

/**
 * Outcome of one rewarded ad: onSuccess when the reward is earned, onFailed when the ad could not
 * be loaded or shown.
 */
interface RewardedAdListener {

    fun onSuccess()

    fun onFailed()
}
