package domain

import app.auth.AuthRepository
import app.auth.model.SessionInfo
import app.auth.toV3
import app.backup.error.BackupException
import app.core.NetworkConnectionRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Sign-in, session-limit and sign-out steps over the auth repository. Offline, a sign-in fails at
 * once with BackupException(7), the code the login screen shows as a network error.
 */
class AuthInteractorImpl(
    private val authRepository: AuthRepository,
    private val networkConnectionRepository: NetworkConnectionRepository
) : AuthInteractor {

    override fun login(login: String, password: String): Completable {
        if (!networkConnectionRepository.isConnected) {
            return Completable.error(BackupException(7))
        }
        return authRepository.login(login, password).toV3()
    }

    /**
     * The code is the token the refused sign-in handed out: it becomes the session's token once
     * the server confirms it (a 409 fails with BackupException(10), the session limit).
     */
    override fun reauthorize(code: String): Completable {
        if (!networkConnectionRepository.isConnected) {
            return Completable.error(BackupException(7))
        }
        return authRepository.logout(code).toV3()
    }

    override fun removeSessions(sessions: List<SessionInfo>, token: String): Single<List<SessionInfo>> =
        authRepository.fetchSessions(sessions, token).toV3()

    /**
     * Signs the person out: ends the session on the server, then drops the local data.
     */
    override fun getPersonInfoFlow(): Completable = authRepository.logoutCurrentUser().toV3()
}
