package app.constraint

/**
 * A reply that carries a track's constraint rules: a track as the API lists it (TrackDto) or the
 * answer of its download call (ConstraintsResponse). ConstraintRulesFactory builds the track's
 * ConstraintRules from it.
 */
interface ConstrainedTrack {

    /**
     * The rules as the server sent them (the constraintRules key).
     */
    val constraints: ConstraintRulesResponseDTO?

    /**
     * The ids of the track's possessors (the possessorIds key).
     */
    val possessorIdList: List<Long>

    /**
     * The rules' filezmetaVerified flag.
     */
    val isRestricted: Boolean
}
