/*
 * Holds the connectivity state as a data-binding observable: isOnline starts from a one-time
 * availability check, then the monitor's connect and disconnect callbacks overwrite it and call
 * notifyChange so bound views re-read it. The instance registers itself with the monitor when
 * built and unregisters when finalized.
 */
package com.app.tools.network_state

import androidx.databinding.BaseObservable
import com.app.App
import g0.KeyboardUtils
import network.NetworkStateMonitor
import provider.AppProvider

/**
 * Exposes connectivity as a data-binding observable, kept current by NetworkStateMonitor
 * callbacks.
 */
class NetworkStateObservable(val networkStateManager: NetworkStateMonitor) : BaseObservable(),
    NetworkStateMonitor.Listener {

    companion object {
        fun getInstance(): NetworkStateObservable {
            // Taken from the app component rather than built here, so callers get the instance
            // that component supplies.
            return AppProvider.get(App.getContext()).appComponent.networkStateObservable()
        }
    }

    var isOnline: Boolean = KeyboardUtils.isNetworkAvailable(App.getContext())
        private set


    init {
        networkStateManager.addListener(this)
    }

    override fun internetConnected() {
        isOnline = true;
        notifyChange()
    }

    override fun internetDisconnected() {
        isOnline = false;
        notifyChange()
    }

    protected fun finalize() {
        networkStateManager.removeListener(this)
    }
}
