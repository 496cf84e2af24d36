/*
 * Serves both the account repository and phone sign-in by handing each network step to AuthService
 * and adding the local bookkeeping around it. After a successful answer, both login paths save the
 * mapped token into AuthSession and the mapped person into PersonInfoRepository. logoutCurrentUser
 * clears LocalAuthDataKeeper and the session only after the server has deleted the session. logout
 * and fetchSessions take the token from the caller, while the other calls read it from
 * AuthSession.
 */
package app.auth

import app.auth.model.SessionInfo
import auth.credentials.PersonPassword
import com.app.authorization.phone.model.Phone
import io.reactivex.Completable
import io.reactivex.Single
import mapper.AuthTokenMapper
import personinfo.PersonInfoMapper
import personinfo.PersonInfoRepository
import auth.AuthSession
import app.authorization.phone.PhoneSignInRepository
import authdata.LocalAuthDataKeeper

class AuthRepositoryImpl(
    private val authService: AuthService,
    private val tokenDataSource: AuthSession,
    private val personInfoRepository: PersonInfoRepository,
    private val localAuthDataKeeper: LocalAuthDataKeeper
) : AuthRepository, PhoneSignInRepository {

    override fun logout(accessToken: String): Completable {
        return authService.logout(accessToken)
    }

    override fun fetchSessions(sessions: List<SessionInfo>, accessToken: String): Single<List<SessionInfo>> {
        return authService.fetchSessions(sessions, accessToken)
    }

    /**
     * If deleteSession fails, doOnComplete does not run, so the stored token and local auth data
     * stay in place.
     */
    override fun logoutCurrentUser(): Completable {
        return authService.deleteSession(tokenDataSource.getToken())
            .doOnComplete {
                localAuthDataKeeper.clear()
                tokenDataSource.clear()
            }
    }

    override fun revokeCurrentToken(): Completable {
        return authService.revokeToken(tokenDataSource.getToken().accessToken)
    }

    /**
     * Same flow as login, but the RxJava 2 chain is converted to the RxJava 3 Completable this
     * interface returns.
     */
    override fun signIn(phone: Phone, password: PersonPassword): io.reactivex.rxjava3.core.Completable {
        return authService.loginWithPhone(phone, password)
            .doOnSuccess { loginResponse ->
                tokenDataSource.saveToken(AuthTokenMapper.map(loginResponse.auth))
                personInfoRepository.savePersonInfo(PersonInfoMapper.map(loginResponse.person))
            }
            .toCompletable()
            .toV3()
    }

    override fun login(login: String, password: String): Completable {
        return authService.login(login, password)
            .doOnSuccess { loginResponse ->
                tokenDataSource.saveToken(AuthTokenMapper.map(loginResponse.auth))
                personInfoRepository.savePersonInfo(PersonInfoMapper.map(loginResponse.person))
            }
            .ignoreElement()
    }
}
