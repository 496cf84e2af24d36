package app.config

import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponse
import nq.c_2

class ConstraintsResponse : ConstrainedTrack {

    @c_2("constraintRules")
    override var constraintRules: ConstraintRulesResponse? = null

    @c_2("url")
    val url: String = ""

    @c_2("possessorIds")
    override val possessorIds: List<Long> = ArrayList()

    /**
     * Throws NullPointerException while constraintRules is still null, so read it only after rules
     * are assigned.
     */
    override val isConstraintSatisfied: Boolean
        get() = constraintRules!!.filezMetaVerified
}
