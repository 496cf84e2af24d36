package app.playback

/**
 * The player states that stand for one opened item (a music set, genre, artist, playlist or feed
 * post) or for an unknown place.
 */
sealed class PlayerStateBase : PlayerState()
