package app.playback

/**
 * The user's own tracks, on the my-music page.
 */
object OfflineUsersTracksSort: PlayerState(), KnownPlayerState
