package app.playback

/**
 * The online DorveLio list; each instance is one opening of it.
 */
class OnlineDorveLio : PlayerState()
