/*
 * Turns a ConstrainedTrack into ConstraintRules. The DTO's permission fields are copied into
 * numbered builder flags, and one extra flag is added when the track is restricted. A final flag
 * is set from whether every possessor of the track appears in the stored foreground-streaming
 * possessor list.
 */
package scanning

import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponseDTO
import provider.AppProvider
import com.app.App
import net.solnoto.core.model.ConstraintRules

object ConstraintRulesFactory {

    private fun isForegroundStreamingAllowed(possessors: List<Long>): Boolean {
        // Reads the permitted list from the app-wide provider on every call, so changes to that
        // repository affect the rules built afterwards.
        val appContext = App.getContext()
        val repository = AppProvider.get(appContext)
            .possessorsConstraintsReadableRepository
        val foregroundPermittedPossessors = repository["foregroundStreamingPossessors"]

        // Example: possessors [1, 2] with permitted [1, 2, 3] is allowed. Possessors [1, 4] is
        // refused because 4 remains after removal. Possessors [1, 1] with permitted [1] is refused
        // by the size check.
        return !hasFewerPermittedPossessors(possessors, foregroundPermittedPossessors)
                && containsOnlyPermittedPossessors(possessors, foregroundPermittedPossessors)
    }

    private fun buildRules(rulesDTO: ConstraintRulesResponseDTO, geoBanVerified: Boolean): ConstraintRules.Builder {
        val builder = ConstraintRules.Builder()
        builder.setFlag(7, rulesDTO.isFreemiumCacheEnable)
            .setFlag(1, rulesDTO.isFreemiumDownloadEnable)
            .setFlag(2, rulesDTO.isFreemiumPlayEnable)
            .setFlag(8, rulesDTO.isPremiumCacheEnable)
            .setFlag(3, rulesDTO.isPremiumDownloadEnable)
            .setFlag(4, rulesDTO.isPremiumPlayEnable)
            .setFlag(6, rulesDTO.isRejectedByPossessor)
        if (geoBanVerified) {
            // Applied after the setFlag chain, so it adds to the flags already set rather than
            // replacing them.
            builder.addFlags(1)
        }
        return builder
    }

    @JvmStatic
    fun createConstraintRules(constraintRulesResponse: ConstrainedTrack): ConstraintRules {
        // Throws a NullPointerException when the track has no constraints.
        val rules = constraintRulesResponse.constraints!!
        val builder = buildRules(rules, constraintRulesResponse.isRestricted)
        val possessors = constraintRulesResponse.possessorIdList
        addForegroundRule(possessors, builder)
        return builder.build()
    }

    private fun hasFewerPermittedPossessors(
        possessors: List<Long>,
        foregroundPermittedPossessors: List<Long>
    ) = foregroundPermittedPossessors.size < possessors.size

    // True only when every possessor is in the permitted list
    private fun containsOnlyPermittedPossessors(
        possessors: List<Long>,
        foregroundPermittedPossessors: List<Long>
    ): Boolean {
        val temp = ArrayList(possessors)
        // removeAll returns false when nothing was removed, so an empty possessor list yields
        // false and foreground streaming is then refused.
        return temp.removeAll(foregroundPermittedPossessors) && temp.size == 0
    }

    private fun addForegroundRule(possessors: List<Long>, builder: ConstraintRules.Builder) {
        builder.setFlag(5, isForegroundStreamingAllowed(possessors))
    }
}
