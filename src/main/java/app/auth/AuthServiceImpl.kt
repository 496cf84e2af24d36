/*
 * Turns blocking Retrofit calls into RxJava 2 sources: each create block calls execute() on the
 * subscribing thread and maps the HTTP status to completion, a value or an exception. Both sign-in
 * methods send the device id and the session's current access token, and they share parseResponse
 * for decoding. logout and fetchSessions first write the caller's token into AuthSession.
 * Exceptions thrown inside a try, including those raised on purpose for bad statuses, land in the
 * same catch and reach onError only while the subscriber is not disposed.
 */
package app.auth

import app.auth.model.AuthResponse
import app.auth.model.LoginRequest
import app.auth.model.PersonPhoneAuthRequest
import app.auth.model.SessionInfo
import app.auth.model.SessionsResponse
import app.backup.error.BackupException
import app.backup.error.ErrorCodeException
import app.network.ApiService
import auth.credentials.PersonPassword
import auth.credentials.toFullNumber
import com.app.authorization.phone.model.Phone
import com.google.gson.Gson
import device.DeviceIdDataSource
import errors.BatchErrorResponse
import errors.TitledErrorResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import auth.AuthSession
import token.AuthToken
import response.ErrorResponse2

class AuthServiceImpl(
    private val tokenDataSource: AuthSession,
    private val solnotoApi: ApiService,
    private val deviceIdDataSource: DeviceIdDataSource
) : AuthService {

    override fun logout(token: String): Completable {
        return Completable.create { callback ->
            try {
                // The given token replaces the stored one, with no refresh token, before the
                // request is sent, so it stays stored even when the call fails.
                tokenDataSource.saveToken(AuthToken(accessToken = token, refreshToken = null))
                val call = solnotoApi.verifyRegistration(accessToken = token)
                val response = call.execute()
                when {
                    response.isSuccessful -> callback.onComplete()
                    // A 409 gets its own BackupException code; every other non-success status is
                    // wrapped in ErrorResponse2 carrying that status.
                    response.code() == 409 ->
                        if (!callback.isDisposed) callback.onError(BackupException(10))
                    else -> if (!callback.isDisposed) callback.onError(ErrorResponse2(response.code()))
                }
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    override fun fetchSessions(sessions: List<SessionInfo>, token: String): Single<List<SessionInfo>> {
        return Single.create { callback ->
            try {
                tokenDataSource.saveToken(AuthToken(accessToken = token, refreshToken = null))
                val sessionsResponse = solnotoApi.clearSessions(SessionsResponse(sessions), accessToken = token).execute()
                when {
                    // When the subscriber is already disposed, even a successful response skips
                    // this branch and falls through to the status checks, where the thrown
                    // exception is caught and dropped; a 2xx with a null body also ends in
                    // ErrorCodeException(-1).
                    sessionsResponse.isSuccessful && sessionsResponse.body() != null && !callback.isDisposed ->
                        callback.onSuccess(sessionsResponse.body()!!)
                    // These throws are caught below and sent through onError; for example a 401
                    // reaches the subscriber as ErrorCodeException(4).
                    sessionsResponse.code() == 400 ->
                        throw ErrorCodeException(2)
                    sessionsResponse.code() == 401 ->
                        throw ErrorCodeException(4)
                    sessionsResponse.code() >= 500 ->
                        throw ErrorCodeException(1)
                    else ->
                        throw ErrorCodeException(-1)
                }
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    override fun revokeToken(accessToken: String): Completable {
        return Completable.create { callback ->
            try {
                // Any non-2xx status from removeAccount becomes ErrorResponse2 with that status.
                val removeAccountResponse = solnotoApi.removeAccount(accessToken).execute()
                if (removeAccountResponse.isSuccessful) {
                    callback.onComplete()
                } else {
                    if (!callback.isDisposed)
                        callback.onError(
                            ErrorResponse2(removeAccountResponse.code())
                        )
                }
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    override fun login(login: String, password: String): Single<AuthResponse> {
        return Single.create { callback ->
            try {
                // getToken() is read before the request, so sign-in sends whatever access token
                // the session currently holds along with the credentials and device id.
                val call = solnotoApi.signIn(
                    loginRequest = LoginRequest(login, password, deviceIdDataSource.deviceId),
                    accessToken = tokenDataSource.getToken().accessToken
                ).execute()
                callback.onSuccess(parseResponse(call))
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    override fun loginWithPhone(phone: Phone, password: PersonPassword): Single<AuthResponse> {
        return Single.create { callback ->
            try {
                val call = solnotoApi.signInWithPhone(
                    phoneLoginRequest = PersonPhoneAuthRequest(phone.toFullNumber(), password.v, deviceIdDataSource.deviceId),
                    accessToken = tokenDataSource.getToken().accessToken
                ).execute()
                callback.onSuccess(parseResponse(call))
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    override fun deleteSession(tokens: AuthToken): Completable {
        return Completable.create { callback ->
            try {
                // A null refresh token makes !! throw before any request is made, and the catch
                // turns it into an error.
                val call = solnotoApi.logout(accessToken = tokens.accessToken, refreshToken = tokens.refreshToken!!).execute()
                when {
                    call.isSuccessful -> callback.onComplete()
                    // On a failed call to an already disposed subscriber, nothing is emitted.
                    !callback.isDisposed -> callback.onError(ErrorResponse2(call.code()))
                }
            } catch (e: Exception) {
                if (!callback.isDisposed) callback.onError(e)
            }
        }
    }

    /**
     * Branch order decides the error. The 401 and 412 cases parse a body only when an error body
     * exists, so a 401 or 412 without one matches no earlier branch and, being below 500, ends as
     * BackupException(-1).
     */
    private fun parseResponse(call: Response<AuthResponse>): AuthResponse {
        when {
            call.isSuccessful && call.body() != null ->
                return call.body()!!
            call.code() == 401 && call.errorBody() != null -> {
                // Gson reads the error body stream into BatchErrorResponse, whose items, message
                // and token are carried by the thrown exception.
                val data = Gson().fromJson<BatchErrorResponse>(
                    call.errorBody()?.charStream(),
                    BatchErrorResponse::class.java
                )
                throw BackupException.BatchBackupException(data.items, data.message, data.token)
            }
            call.code() == 403 -> throw BackupException(9)
            call.code() == 404 -> throw BackupException(3)
            call.code() == 422 -> throw BackupException(4)
            call.code() == 412 && call.errorBody() != null -> {
                val data = Gson().fromJson<TitledErrorResponse>(call.errorBody()?.charStream(), TitledErrorResponse::class.java)
                throw BackupException.TitledBackupException(data.title, data.detail)
            }
            call.code() == 449 -> throw BackupException(11)
            // Any status from 500 up, such as 502, maps to BackupException(1).
            call.code() >= 500 -> throw BackupException(1)
            else -> throw BackupException(-1)
        }
    }
}
