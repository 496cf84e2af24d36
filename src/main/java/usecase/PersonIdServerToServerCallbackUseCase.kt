package usecase

import personinfo.PersonInfoRepository
import ui.contracts.UserIdSetter

/**
 * Hands the ad network the signed-in person's id, which its server-to-server callback passes
 * back to the server when a rewarded video was watched, so the reward is credited to that person.
 */
class PersonIdServerToServerCallbackUseCase(
    private val userIdSetter: UserIdSetter,
    private val personInfoRepository: PersonInfoRepository,
) : UpdateServerToServerCallbackUseCase {

    override suspend fun invoke() {
        userIdSetter.setUserId(personInfoRepository.getPersonInfo().id.toString())
    }
}
