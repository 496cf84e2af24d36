package network

/**
 * Receives the network events that a NetworkStateSource picks up: a usable network appeared, or
 * the network was lost.
 */
interface NetworkStateListener {
    fun notifyAvailable()

    fun notifyLost()
}
