package constraints

import app.playback.Analytics
import app.playback.PlayerState
import com.app.App
import net.solnoto.core.model.Track
import javax.inject.Inject

/**
 * Decides from a track's constraint rules what the listener's plan may play and what it may download
 * or cache: the free plan's rules, and for a subscriber the subscription's rules as well.
 *
 * Every answer is a bit set: [ALLOWED] alone lets the action go ahead, [RESTRICTED] means the
 * track's rules do not grant it, [BLOCKED] means the action cannot apply to the track at all, and
 * [REJECTED] (always together with [BLOCKED]) means the rules grant nothing, so the track is
 * rejected.
 */
class TrackConstraintHelper @Inject constructor() {

    /**
     * A file on the device always plays. A track of the service plays when its rules grant
     * streaming to the listener's plan, or when it has been downloaded already. [place] is the place
     * of the app that the track is played from; the rules are the same in every place.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getPlayConstraint(track: Track, place: PlayerState = Analytics.getTrackPlace()): Int {
        if (track.isLocal()) return ALLOWED
        val rules = track.constraintRules
        return when {
            rules.isEmptyRules() -> REJECTED or BLOCKED
            rules.hasAnyFlag(if (isSubscriber()) RULE_STREAMING or RULE_PREMIUM_STREAMING else RULE_STREAMING) -> ALLOWED
            track.getDownloadState() == Track.DownloadState.READY -> ALLOWED
            else -> RESTRICTED
        }
    }

    /**
     * A file on the device has nothing to download. A track of the service may be downloaded
     * when its rules grant the listener's plan the download (a subscriber's also the cache).
     */
    fun getDownloadConstraint(track: Track): Int {
        if (track.isLocal()) return BLOCKED
        val rules = track.constraintRules
        return when {
            rules.isEmptyRules() -> REJECTED or BLOCKED
            rules.hasAnyFlag(downloadRules()) -> ALLOWED
            else -> RESTRICTED
        }
    }

    /** The download answer, which the track rows read to dim their download buttons. */
    fun getConstraintFlags(track: Track): Int = getDownloadConstraint(track)

    /** The download answer. */
    fun getConstraints(track: Track): Int = getDownloadConstraint(track)

    /** The download answer. */
    fun getConstraintStatus(track: Track): Int = getDownloadConstraint(track)

    /** The download answer. */
    fun check(track: Track): Int = getDownloadConstraint(track)

    /**
     * True when a track of the service plays under restricted rules, so the user is told that
     * the playback is limited.
     */
    fun isPlaybackLimited(track: Track): Boolean =
        !track.isLocal() && track.constraintRules.isRestricted()

    /** Whether the listener has a running subscription; not while billing is not set up. */
    private fun isSubscriber(): Boolean = App.getInstance().appModule().playlistHelper()?.isSubscribed == true

    /** The rule bits that grant the listener's plan the download. */
    private fun downloadRules(): Int = if (isSubscriber()) RULE_DOWNLOAD or RULE_PREMIUM_DOWNLOAD else RULE_DOWNLOAD

    companion object {
        const val ALLOWED = 1
        const val RESTRICTED = 2
        const val BLOCKED = 4
        const val REJECTED = 8

        /** The rule bit that grants the download. */
        private const val RULE_DOWNLOAD = 2

        /** The rule bit that grants streaming. */
        private const val RULE_STREAMING = 4

        /** The subscription's rule bits: the download (premium download only, premium cache) and streaming. */
        private const val RULE_PREMIUM_DOWNLOAD = 8 or 0x100
        private const val RULE_PREMIUM_STREAMING = 16
    }

    // Added for the full player's download button, which shows a com.app.Track (player9).

    /**
     * The download answer for a track of the player screen: a file on the device (source type 3)
     * has nothing to download, a track of the service may be downloaded when its rules grant it to
     * the listener's plan.
     */
    fun getConstraintFlags(track: com.app.Track): Int {
        if (track.sourceType == 3) return BLOCKED
        val rules = track.constraintRules
        return when {
            rules.hasNoLowFlags() -> REJECTED or BLOCKED
            rules.hasAnyFlag(downloadRules()) -> ALLOWED
            else -> RESTRICTED
        }
    }
}
