/*
 * Turns two lambdas into a RewardedAdListener, calling each on its matching event.
 */
package app.rewarded.ads

class RewardedAdCallbackWrapper(
    private val onSuccessCallback: () -> Unit,
    private val onFailedCallback: () -> Unit
) : RewardedAdListener {
    override fun onSuccess() = onSuccessCallback()
    override fun onFailed() = onFailedCallback()
}
