package playback

/**
 * Asked before the player skips to the next or previous track; the skip happens only when the
 * interceptor calls continueSkipping, for example after an ad has played.
 */
interface SkipInterceptor {
    fun onSkipNext(continueSkipping: () -> Unit)

    fun onSkipPrevious(continueSkipping: () -> Unit)
}
