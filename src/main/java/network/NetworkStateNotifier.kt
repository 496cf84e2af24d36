/*
 * Passes connectivity events from a source on to registered observers and keeps the source running
 * only while observers exist. Adding and removing run under the instance lock. The notify methods
 * copy the list under that same lock and then call observers outside it, so an observer may add or
 * remove observers mid-callback without changing the current round.
 */
package network

class NetworkStateNotifier(private val networkStateReceiver: NetworkStateSource) :
    NetworkStateListener {

    private val networkStateObservers = mutableListOf<NetworkStateObserver>()

    override fun notifyAvailable() {
        val currentObservers = synchronized(this) {
            networkStateObservers.toTypedArray()
        }

        // Walks the copy from last to first, so the most recently added observer hears first.
        for (networkStateObserver in currentObservers.indices.reversed()) {
            currentObservers[networkStateObserver].onNetworkAvailable()
        }
    }

    override fun notifyLost() {
        val currentObservers = synchronized(this) {
            networkStateObservers.toTypedArray()
        }

        for (networkStateObserver in currentObservers.indices.reversed()) {
            currentObservers[networkStateObserver].onNetworkLost()
        }
    }

    @Synchronized
    fun addObserver(networkStateObserver: NetworkStateObserver) {
        // Duplicates are ignored, so each observer gets one call per event.
        if (!networkStateObservers.contains(networkStateObserver)) {
            // the receiver is started with the first observer
            if (networkStateObservers.isEmpty()) {
                networkStateReceiver.startListening(this)
            }
            networkStateObservers.add(networkStateObserver)
        }
    }

    @Synchronized
    fun removeObserver(networkStateObserver: NetworkStateObserver) {
        networkStateObservers.remove(networkStateObserver)
        // Runs even if the observer was not registered, so stopListening is called whenever the
        // list ends up empty.
        if (networkStateObservers.isEmpty()) {
            networkStateReceiver.stopListening()
        }
    }

    interface NetworkStateObserver {
        fun onNetworkAvailable()

        fun onNetworkLost()
    }
}
