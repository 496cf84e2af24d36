package com.app.player

import androidx.annotation.StringRes

/**
 * The full-screen player as its presenter sees it: the shuffle and replay buttons and short
 * messages.
 */
interface PlayerView2 {

    fun updateShuffleState(isActive: Boolean)

    fun updateReplayState(state: ReplayState)

    fun showMessage(@StringRes stringResId: Int)
}
