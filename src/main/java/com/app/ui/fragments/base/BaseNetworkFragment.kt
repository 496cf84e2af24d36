/*
 * Shows connection problems in an optional connectionProblemView and, only while the no-internet
 * message is up, listens to the app's network state monitor. When the connection comes back,
 * subclasses get internetConnected(true) and the message is hidden, which also removes the
 * listener.
 */
package com.app.ui.fragments.base

import androidx.fragment.app.Fragment
import application.app
import com.app.custom.ConnectionProblemView
import network.NetworkStateMonitor

abstract class BaseNetworkFragment : Fragment(), NetworkStateMonitor.Listener {

    protected var connectionProblemView: ConnectionProblemView? = null

    /**
     * True from showNoConnectionToInternet until the listener is removed; it records whether this
     * fragment is registered with the monitor.
     */
    private var isShowConnectionLostMessage = false

    override fun internetConnected() {
        // Connection events are ignored unless the no-internet message is showing.
        if (isShowConnectionLostMessage) {
            internetConnected(true)
            hideNoConnectionMessage()
        }
    }

    override fun internetDisconnected() {}

    abstract fun internetConnected(connection: Boolean)

    override fun onDestroyView() {
        // Removes the listener added by showNoConnectionToInternet so it does not outlive the
        // view.
        if (isShowConnectionLostMessage) {
            getContext()?.let {
                it.app.networkStateMonitor.removeListener(this)
                isShowConnectionLostMessage = false
            } ?: return
        }
        super.onDestroyView()
    }

    protected open fun hideNoConnectionMessage() {
        // With no context attached, the method returns early and the view is not hidden.
        getContext()?.let {
            if (isShowConnectionLostMessage) {
                it.app.networkStateMonitor.removeListener(this)
                isShowConnectionLostMessage = false
            }
        } ?: return
        connectionProblemView?.hide()
    }

    open fun showNoConnectionToServer() {
        connectionProblemView?.showNoServerMessage()
    }

    open fun showUnknownError() {
        connectionProblemView?.showUnknownError()
    }

    open fun showNoConnectionToInternet() {
        // The flag is set before registering, so a connection event arriving right away is
        // handled.
        isShowConnectionLostMessage = true
        getContext()?.let {
            it.app.networkStateMonitor.addListener(this)
        } ?: return
        connectionProblemView?.showNoInternetMessage()
    }
}
