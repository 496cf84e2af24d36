package com.app.adapters.launch

/**
 * Intent flags a screen opens the main screen with.
 */
object LaunchSourceFlags {
    @JvmStatic
    fun defaultFlags(): Int = 0
}
