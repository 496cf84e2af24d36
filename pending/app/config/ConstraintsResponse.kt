package app.config

import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponse
import com.google.gson.annotations.SerializedName

class ConstraintsResponse : ConstrainedTrack {

    @SerializedName("constraintRules")
    override var constraintRules: ConstraintRulesResponse? = null

    @SerializedName("url")
    val url: String = ""

    @SerializedName("possessorIds")
    override val possessorIds: List<Long> = ArrayList()

    /**
     * Throws NullPointerException while constraintRules is still null, so read it only after rules
     * are assigned.
     */
    override val isConstraintSatisfied: Boolean
        get() = constraintRules!!.filezMetaVerified
}
