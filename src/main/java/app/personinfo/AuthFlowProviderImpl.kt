/*
 * The auth flow revokes the current token, adapted by toV3 to an RxJava 3 Completable.
 */
package app.personinfo

import app.auth.AuthRepository
import app.auth.toV3
import io.reactivex.rxjava3.core.Completable

class AuthFlowProviderImpl(
    private val authRepository: AuthRepository
) : AuthFlowProvider {

    override fun getAuthFlow(): Completable {
        return authRepository.revokeCurrentToken().toV3()
    }
}
