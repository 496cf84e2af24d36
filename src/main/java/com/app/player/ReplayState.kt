package com.app.player

/**
 * What the replay button of the player shows: no repeat, repeat of the current track, or repeat
 * of the whole queue.
 */
enum class ReplayState {
    ReplayOff,
    ReplayOne,
    ReplayAll
}
