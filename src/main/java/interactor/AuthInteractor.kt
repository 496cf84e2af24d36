package interactor

import auth.AuthSession

/**
 * Hands out the session whose tokens authorize the user's requests.
 */
class AuthInteractor(val session: AuthSession)
