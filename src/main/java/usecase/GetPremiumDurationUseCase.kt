package usecase

import fh.Function1Like

/**
 * Returns the premium duration, in milliseconds, as the repository holds it.
 */
class GetPremiumDurationUseCase(
    private val premiumDurationRepository: Function1Like
) {

    operator fun invoke(): Long = premiumDurationRepository.getPremiumDuration()
}
