/*
 * Tracks online state from NetworkStateNotifier callbacks and reports it as a user property whose
 * value is "true" when offline. The state lives in the companion, so all instances share it. The
 * first callback always reports; later ones report only when the state flips. register must be
 * called before callbacks arrive, and finalize removes the observer when the instance is
 * collected.
 */
package connectivity

import network.NetworkStateNotifier

class NetworkStateListener(private val networkStateManager: NetworkStateNotifier) :
    NetworkStateNotifier.NetworkStateObserver {

    fun register() {
        networkStateManager.addObserver(this)
    }

    protected fun finalize() {
        networkStateManager.removeObserver(this)

    }

    override fun onNetworkAvailable() {
        updateOnlineState(true)
    }

    override fun onNetworkLost() {
        updateOnlineState(false)
    }

    /**
     * Example: a first update of false reports "true". Another false is then ignored, and a
     * following true reports "false".
     */
    private fun updateOnlineState(isOnlineNow: Boolean) {
        if (isFirstUpdate) {
            isFirstUpdate = false
            isOnline = isOnlineNow
            reportStatus()
            return
        }
        if (isOnline != isOnlineNow) {
            isOnline = isOnlineNow
            reportStatus()
        }
    }

    private fun reportStatus() {
        // The value is the inverse of isOnline, matching the key, which names the offline
        // condition.
        UserProperties.setUserProperty(DETECTOR_KEY, (!isOnline).toString())
    }

    companion object {
        private const val DETECTOR_KEY = "NotInternet"

        private var isOnline = false
        private var isFirstUpdate = true
    }
}
