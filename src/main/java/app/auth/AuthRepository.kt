package app.auth

import app.auth.model.SessionInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Репозиторий авторизации.
 */
interface AuthRepository {
    /**
     * выйти из текущей сессии
     */
    fun logout(accessToken: String): Completable

    /**
     * загрузить все подключенные гаджеты
     */
    fun fetchSessions(sessions: List<SessionInfo>, accessToken: String): Single<List<SessionInfo>>

    /**
     * Выйти из текущего аккаунта и удалить текущую сессию
     */
    fun logoutCurrentUser(): Completable

    /**
     * отозвать текущий токен
     */
    fun revokeCurrentToken(): Completable

    /**
     * In AuthRepositoryImpl this completes only after the returned token and person info have been
     * saved.
     */
    fun login(login: String, password: String): Completable
}
