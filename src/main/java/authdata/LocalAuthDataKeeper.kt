package authdata

import auth.AuthSession
import personinfo.PersonInfoRepository

/**
 * What the device keeps of the signed-in person: the session's tokens and the stored person info.
 */
class LocalAuthDataKeeper(
    private val authSession: AuthSession,
    private val personInfoRepository: PersonInfoRepository
) {

    /**
     * Signs the person out on this device only: drops the tokens and the person info.
     */
    fun clear() {
        authSession.clear()
        personInfoRepository.clearPersonInfo()
    }
}
