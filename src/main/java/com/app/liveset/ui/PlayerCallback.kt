package com.app.liveset.ui

/**
 * Hears the preview player's dialog play and pause.
 */
interface PlayerCallback {
    fun onShown()
    fun onHidden()
}
