package network

/**
 * Tells its listeners when the internet connection comes back or goes away. It observes the
 * notifier only while it has at least one listener.
 */
class NetworkStateMonitor(private val networkStateNotifier: NetworkStateNotifier) :
    NetworkStateNotifier.NetworkStateObserver {

    private val listeners = mutableListOf<Listener>()

    /**
     * Adding a listener that is already registered changes nothing.
     */
    @Synchronized
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            if (listeners.isEmpty()) {
                networkStateNotifier.addObserver(this)
            }
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            networkStateNotifier.removeObserver(this)
        }
    }

    override fun onNetworkAvailable() {
        // A copy is taken so listeners can remove themselves from within the callback.
        for (listener in currentListeners()) {
            listener.internetConnected()
        }
    }

    override fun onNetworkLost() {
        for (listener in currentListeners()) {
            listener.internetDisconnected()
        }
    }

    @Synchronized
    private fun currentListeners(): List<Listener> = listeners.toList()

    interface Listener {
        fun internetConnected()

        fun internetDisconnected()
    }

    /**
     * The notifier this monitor observes, for the screens that observe it themselves (added for
     * the music sets list).
     */
    fun notifier(): NetworkStateNotifier = networkStateNotifier
}
