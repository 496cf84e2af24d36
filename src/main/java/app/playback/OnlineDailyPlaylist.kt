package app.playback

/**
 * The online DailyPlaylist list; each instance is one opening of it.
 */
class OnlineDailyPlaylist : PlayerState()
