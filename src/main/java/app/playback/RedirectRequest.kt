package app.playback

/**
 * What a play-redirect URL reports: the place the track was played from and why it is asked for.
 */
data class RedirectRequest(
    val place: PlayerState,
    val action: RedirectAction
)
