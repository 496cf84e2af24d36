/*
 * Contract for person info: a network fetch, a locally cached copy that can expire, and an
 * observable state that follows the cache.
 */
package personinfo

import app.profile.PersonInfo
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.StateFlow

interface PersonInfoRepository {

    fun isExpired(): Boolean

    fun fetchPersonInfo(): Single<PersonInfo>

    fun savePersonInfo(personInfo: PersonInfo)

    fun clearPersonInfo()
    fun getPersonInfo(): PersonInfo

    fun getPersonInfoFlow(): StateFlow<PersonInfo>

}
