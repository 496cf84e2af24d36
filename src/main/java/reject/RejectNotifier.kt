package reject

/**
 * Tells the user why a tap on a track did not play or download it: the possessor rejected the
 * track, the subscription restricts it, or it is blocked. It also shows the list screens' reject
 * dialogs for their tracks, which those screens reach through the narrower notifier interfaces.
 */
interface RejectNotifier<T> : DownloadRejectNotifier, PlaybackRejectNotifier, ForegroundStreamingNotifier {

    fun notifyRejected()

    fun notifyDownloadRestricted(item: T)

    fun notifyPlayRestricted(item: T)

    fun notifyPlayBlocked()

    fun notifyPlaybackLimited()
}
