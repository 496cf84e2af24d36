/*
 * Keeps person info in encrypted storage and mirrors it into a StateFlow. fetchPersonInfo only
 * maps the response and does not store it, so a caller must pass the result to savePersonInfo to
 * update the cache and the flow. Each save or clear reloads storage into the flow, so observers
 * see exactly what storage returns.
 */
package personinfo

import app.auth.model.PersonInfoResponse
import app.profile.PersonInfo
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PersonInfoRepositoryImpl(
    private val storage: PersonInfoStorage,
    private val webService: PersonInfoWebService
) : PersonInfoRepository {

    /**
     * Seeded from storage at construction; storage is a constructor property, so it is already set
     * when this runs.
     */
    private val stateFlow = MutableStateFlow(getPersonInfo())

    private val personInfoFlow: StateFlow<PersonInfo> = stateFlow.asStateFlow()

    /**
     * Falls back to the empty placeholder when nothing is stored, so callers never get null.
     */
    override fun getPersonInfo(): PersonInfo =
        storage.load()?.personInfo ?: PersonInfo.EMPTY_HOLDER.empty

    override fun getPersonInfoFlow(): StateFlow<PersonInfo> = personInfoFlow

    override fun fetchPersonInfo(): Single<PersonInfo> = webService.createRequest().map(::mapResponse)

    override fun savePersonInfo(personInfo: PersonInfo) {
        storage.store(PersonInfoStorageData(personInfo, System.currentTimeMillis()))
        refreshState()
    }

    override fun clearPersonInfo() {
        storage.clear()
        refreshState()
    }

    override fun isExpired(): Boolean {
        // With nothing stored this reports not expired.
        return storage.load()?.let(::isStale) ?: false
    }

    private fun isStale(personInfoStorageData: PersonInfoStorageData): Boolean {
        // Stale after one hour or when the timestamp lies in the future, such as after the clock
        // is set back. Example: saved at 1,000,000 ms, it is stale once now passes 4,600,000.
        return (personInfoStorageData.createTimestamp + CACHE_TIME_MILLIS) < System.currentTimeMillis()
                || personInfoStorageData.createTimestamp > System.currentTimeMillis()
    }

    private fun mapResponse(personInfoResponse: PersonInfoResponse): PersonInfo {
        return PersonInfoMapper.map(personInfoResponse)
    }

    /**
     * Reads back from storage rather than using the saved argument, so the flow matches what was
     * actually persisted.
     */
    private fun refreshState() {
        stateFlow.value = getPersonInfo()
    }

    companion object {
        private const val CACHE_TIME_MILLIS = 3600000
    }
}
