package reject

/**
 * Tells the user why a tap on a track did not play or download it: the possessor rejected the
 * track, the subscription restricts it, or it is blocked.
 */
interface RejectNotifier<T> {

    fun notifyRejected()

    fun notifyDownloadRestricted(item: T)

    fun notifyPlayRestricted(item: T)

    fun notifyPlayBlocked()

    fun notifyPlaybackLimited()
}
