/*
 * Closed set of states a verification code can be in.
 */
package app.authorization

sealed class CodeVerificationState {

    object PendingCodeState : CodeVerificationState()

    object VerifiedCodeState : CodeVerificationState()

    object ExpiredCodeState : CodeVerificationState()
}
