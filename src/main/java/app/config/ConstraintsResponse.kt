package app.config

import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponseDTO
import com.google.gson.annotations.SerializedName

class ConstraintsResponse : ConstrainedTrack {

    @SerializedName("constraintRules")
    override var constraints: ConstraintRulesResponseDTO? = null

    @SerializedName("url")
    val url: String = ""

    @SerializedName("possessorIds")
    override val possessorIdList: List<Long> = ArrayList()

    /**
     * Throws NullPointerException while constraints is still null, so read it only after rules
     * are assigned.
     */
    override val isRestricted: Boolean
        get() = constraints!!.isFilezMetaVerified
}
