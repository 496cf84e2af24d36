package app.inappupdate

import android.os.Bundle
import com.app.custom.ConnectionProblemView
import network.NetworkStateNotifier

abstract class BaseConnectivityFragment : BaseInAppUpdateFragment(), NetworkStateNotifier.NetworkStateObserver {

    protected var connectionView: ConnectionProblemView? = null

    abstract val connectionObserver: NetworkStateNotifier

    private var connectionLost: Boolean = false

    protected open fun hideConnectionMessage() {
        connectionView?.reset()
    }

    open fun onConnectionLost() {
        // connectionLost is private and is set to true here. The next
        // onNetworkAvailable shows the status, resets the view and clears it.
        connectionLost = true
        connectionView?.showNoInternetError()
    }

    open fun onConnectionRestored() {
        connectionView?.showNoServerError()
    }

    abstract fun showConnectionStatus(isShowConnectionLostMessage: Boolean)

    /**
     * Loss is tracked only through onConnectionLost, not through this callback.
     */
    override fun onNetworkLost() {
        // do nothing
    }

    override fun onNetworkAvailable() {
        if (connectionLost) {
            connectionLost = false
            showConnectionStatus(true)
            hideConnectionMessage()
        }
    }

    open fun showUnknownError() {
        connectionView?.showUnknownError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // connectionObserver is read before super.onCreate runs injection, so a subclass must have
        // it ready earlier. Removal is paired in onDestroy.
        connectionObserver.addObserver(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        connectionObserver.removeObserver(this)
        super.onDestroy()
    }

    /**
     * The user asks to try again after a failure (added for the music sets list).
     */
    abstract fun retry()

    /**
     * Shows whether the network is there now: [onConnectionRestored] or [onConnectionLost]
     * (added for the music sets list).
     */
    abstract fun checkConnection()

    /**
     * Hides the failure message and checks the connection anew (added for the music sets list).
     */
    protected fun retryLoading() {
        hideConnectionMessage()
        checkConnection()
    }
}
