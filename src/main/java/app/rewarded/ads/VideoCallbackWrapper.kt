/*
 * Forwards AdCallbacks.Listener events unchanged to the wrapped RewardedAdListener.
 */
package app.rewarded.ads

class VideoCallbackWrapper(private val listener: RewardedAdListener) : AdCallbacks.Listener {
    override fun onSuccess() = listener.onSuccess()
    override fun onFailed() = listener.onFailed()
}
