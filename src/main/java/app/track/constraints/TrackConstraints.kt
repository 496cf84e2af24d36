/*
 * Exposes a track's permissions as read-only properties over its constraint rules, together with
 * whether the track is cached.
 */
package app.track.constraints

import net.solnoto.core.model.ConstraintRules

class TrackConstraints(val constraintRules: ConstraintRules, val isCached: Boolean) {

    val isPlaybackAllowed: Boolean
        get() = constraintRules.isPlaybackAllowed()

    /**
     * This property, streaming and shuffle test flags by raw value. Every getter here queries
     * constraintRules again on each access.
     */
    val isDownloadAllowed: Boolean
        get() = constraintRules.hasFlag(2)

    val isStreamingAllowed: Boolean
        get() = constraintRules.hasFlag(4)

    val isSkipLimited: Boolean
        get() = constraintRules.isSkipLimited()

    val isHighQualityAllowed: Boolean
        get() = constraintRules.isHighQualityAllowed()

    val isUnlimitedAllowed: Boolean
        get() = constraintRules.isUnlimitedAllowed()

    val isShuffleAllowed: Boolean
        get() = constraintRules.hasFlag(16)
}
