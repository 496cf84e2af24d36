package auth.di

import com.app.authorization.phone.PhoneAuthPasswordInputFragment

/**
 * Fills the password step of the phone sign-in: the phone sign-in use case and the auth
 * interactor that clears the sessions the person picks when the session limit is reached.
 */
class PhoneAuthPasswordInputComponent(private val authorization: AuthorizationComponent) {

    fun inject(fragment: PhoneAuthPasswordInputFragment) {
        fragment.phoneLoginUseCase = authorization.phoneSignInUseCase()
        fragment.authInteractor = authorization.authInteractor()
    }

    fun interface Factory {
        fun create(): PhoneAuthPasswordInputComponent
    }
}
