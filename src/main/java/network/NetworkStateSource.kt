/*
 * Start and stop contract for a producer of connectivity events.
 */
package network

interface NetworkStateSource {
    fun stopListening()

    fun startListening(listener: NetworkStateListener)
}
