/*
 * Copies the eight flags of the core ConstraintRulesDto, unchanged and by position, into the
 * Gson-annotated response DTO, so the argument order must match the constructor's parameter order.
 */
package app.constraint

import net.solnoto.core.model.dto.track.ConstraintRulesDto

fun ConstraintRulesDto.toConstraintRules() = ConstraintRulesResponseDTO(
        this.freemiumPL,
        this.freemiumCache,
        this.freemiumDL,
        this.premiumPL,
        this.premiumCache,
        this.premiumDLOnly,
        this.filezmetaVerified,
        this.rejectedByPossessor
)
