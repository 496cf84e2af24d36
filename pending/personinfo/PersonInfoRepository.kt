package personinfo

import app.profile.PersonInfo
import f70.t_2
import kotlinx.coroutines.flow.StateFlow

interface PersonInfoRepository {

    fun isExpired(): Boolean

    fun fetchPersonInfo(): t_2<PersonInfo>

    fun savePersonInfo(personInfo: PersonInfo)

    fun clearPersonInfo()
    /**
     * A synchronous read of the stored copy; fetchPersonInfo goes to the network.
     */
    fun getPersonInfo(): PersonInfo

    fun getPersonInfoFlow(): StateFlow<PersonInfo>

}
