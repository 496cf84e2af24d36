package n4

import com.app.constraints.ConstraintRules

/**
 * What the free and the paid tier may do with one track, read from its constraint rules: bit 4
 * grants free streaming, bit 16 paid streaming, bit 2 the download, bit 8 the paid download, bit
 * 0x100 the paid cache, and a restricted stream (free streaming that plays only in the foreground)
 * is bit 0x20.
 */
class ConstraintRules2(private val rules: ConstraintRules) {

    val isFreemiumPlaybackEnabled: Boolean
        get() = rules.hasAnyFlag(4)

    val isFreemiumPlaybackRestricted: Boolean
        get() = rules.hasAnyFlag(0x20)

    val isPremiumPlaybackEnabled: Boolean
        get() = rules.hasAnyFlag(0x10) || rules.hasAnyFlag(4)

    val isDownloadEnabled: Boolean
        get() = rules.hasAnyFlag(2)

    val isCacheEnabled: Boolean
        get() = rules.hasAnyFlag(0x100)

    /**
     * The subscription grants what the free tier doesn't: streaming, or keeping the track.
     */
    val isPremiumGrantingMore: Boolean
        get() = (rules.hasAnyFlag(0x10) && !isFreemiumPlaybackEnabled) || (rules.hasAnyFlag(0x108) && !isDownloadEnabled)

    /**
     * Neither tier may play, download or cache the track.
     */
    val isFullyConstrained: Boolean
        get() = !isFreemiumPlaybackEnabled && !isFreemiumPlaybackRestricted && !isPremiumPlaybackEnabled &&
            !isDownloadEnabled && !isCacheEnabled
}
