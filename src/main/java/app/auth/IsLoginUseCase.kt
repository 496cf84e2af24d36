package app.auth

import token.TokenRepository

/**
 * Whether a person is signed in on this device.
 */
class IsLoginUseCase(private val tokenRepository: TokenRepository) {

    operator fun invoke(): Boolean = tokenRepository.getSession().token != null
}
