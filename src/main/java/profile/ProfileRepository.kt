package profile

import auth.AuthSession

/**
 * The profile of the person the session [authSession] belongs to.
 */
class ProfileRepository(private val authSession: AuthSession)
