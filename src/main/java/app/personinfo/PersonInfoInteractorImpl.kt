/*
 * Serves person info from the repository and keeps it fresh in the background. Every read through
 * getPersonInfo or the Flow checks expiry and calls refresh unless the value is the empty
 * placeholder. refresh fetches on the io scheduler only when the session has a token, and it keeps
 * at most one fetch running. It saves successful results and clears local auth data on some
 * errors. Without a token it clears the stored person info instead.
 */
package app.personinfo

import app.profile.PersonInfo
import personinfo.PersonInfoRepository
import authdata.LocalAuthDataKeeper
import token.TokenRepository
import com.app.api.ApiException
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class PersonInfoInteractorImpl(
    private val personInfoRepository: PersonInfoRepository,
    private val localAuthDataKeeper: LocalAuthDataKeeper,
    private val tokenRepository: TokenRepository
) : PersonInfoInteractor {

    private fun checkPersonInfoExpired(personInfo: PersonInfo) {
        // Identity check: only the shared empty instance counts as the placeholder, not an equal
        // copy.
        val isHolderDemo = personInfo === PersonInfo.EMPTY_HOLDER.empty
        if (isHolderDemo.not() && personInfoRepository.isExpired()) {
            refresh()
        }
    }

    private var refreshDisposable: Disposable? = null

    private fun disposeRefresh() {
        refreshDisposable?.dispose()
    }

    private fun savePersonInfo(personInfo: PersonInfo) {
        personInfoRepository.savePersonInfo(personInfo)
    }

    private fun handleRefreshError(e: Throwable) {
        val isDummy = personInfoRepository.getPersonInfo() === PersonInfo.EMPTY_HOLDER.empty
        // Auth data is cleared for any error while the placeholder is stored, or for ApiException
        // codes 2 and 3. Every other error is dropped.
        when {
            isDummy -> {
                localAuthDataKeeper.clear()
            }
            e is ApiException && ((e.code == 2) || (e.code == 3)) -> {
                localAuthDataKeeper.clear()
            }
        }
    }

    override fun refresh() {
        val isAuthorized = tokenRepository.getSession().token != null
        if (isAuthorized) {
            // A new fetch starts only if none exists or the last one is disposed. doFinally
            // disposes it after success or error, so the next call can start again.
            if ((refreshDisposable == null) || refreshDisposable?.isDisposed == true) {

                val savePersonInfo = { personInfo: PersonInfo ->
                    savePersonInfo(personInfo)
                }
                val handleRefreshError = { throwable: Throwable ->
                    handleRefreshError(throwable)
                }
                refreshDisposable = personInfoRepository.fetchPersonInfo()
                    .subscribeOn(Schedulers.io())
                    .doFinally { disposeRefresh() }
                    .subscribe(savePersonInfo, handleRefreshError)
            }
        } else {
            personInfoRepository.clearPersonInfo()
        }
    }

    override fun getPersonInfo(): PersonInfo {
        val personInfo = personInfoRepository.getPersonInfo()
        checkPersonInfoExpired(personInfo)
        return personInfo
    }

    override fun getPersonInfoFlow(): Flow<PersonInfo> {
        return personInfoRepository.getPersonInfoFlow().onEach { personInfo ->
            checkPersonInfoExpired(personInfo)
        }
    }
}
