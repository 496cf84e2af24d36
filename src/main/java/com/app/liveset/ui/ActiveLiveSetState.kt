package com.app.liveset.ui

/**
 * How the live set's connection stands for the tabs: 0 connected, 1 reconnecting, 2 failed.
 */
class ActiveLiveSetState(val connectionState: Int) {
    fun isConnected(): Boolean = connectionState == 0
}
