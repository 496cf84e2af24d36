package app.auth

import app.auth.model.AuthResponse
import app.auth.model.SessionInfo
import auth.credentials.PersonPassword
import com.app.authorization.phone.model.Phone
import io.reactivex.Completable
import io.reactivex.Single
import token.AuthToken

/**
 * Both login methods return the raw AuthResponse and store nothing; the caller saves the token and
 * person info.
 */
interface AuthService {

    fun login(login: String, password: String): Single<AuthResponse>

    // логин по телефону
    fun loginWithPhone(phone: Phone, password: PersonPassword): Single<AuthResponse>

    //выйти из текущей сессии
    fun logout(token: String): Completable

    //открепить выбранные сессии
    fun deleteSession(tokens: AuthToken): Completable

    //загрузить все подключенные гаджеты
    fun fetchSessions(sessions: List<SessionInfo>, token: String): Single<List<SessionInfo>>

    //отозвать токен
    fun revokeToken(accessToken: String): Completable
}
