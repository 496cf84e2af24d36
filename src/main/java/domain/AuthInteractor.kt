package domain

import app.auth.model.SessionInfo
import app.personinfo.PersonInfoFlowProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Signs the user in, and ends other sessions when the account has reached its session limit.
 */
interface AuthInteractor : PersonInfoFlowProvider {

    fun login(login: String, password: String): Completable

    /** Signs in again with a one-time code. */
    fun reauthorize(code: String): Completable

    /**
     * Ends [sessions], authorised by the [token] the refused login returned. Emits the sessions
     * that were ended.
     */
    fun removeSessions(sessions: List<SessionInfo>, token: String): Single<List<SessionInfo>>
}
