/*
 * Login outcome: an auth response on success, a phone-code event on failure.
 */
package app.authorization

import app.auth.model.AuthResponse

sealed class LoginResult {
    data class Success(val loginResponse: AuthResponse) : LoginResult()
    data class Failure(val error: PhoneCodeEvent) : LoginResult()
}
