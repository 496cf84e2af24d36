package usecase

import fh.PremiumDurationRepositoryApi

/**
 * Returns the premium duration, in milliseconds, as the repository holds it.
 */
class GetPremiumDurationUseCase(
    private val premiumDurationRepository: PremiumDurationRepositoryApi
) {

    operator fun invoke(): Long = premiumDurationRepository.getPremiumDuration()
}
