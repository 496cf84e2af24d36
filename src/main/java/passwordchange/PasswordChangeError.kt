package passwordchange

/**
 * Why a new password was refused: by the local checks (the first five) or by the server.
 */
sealed class PasswordChangeError {

    object Empty : PasswordChangeError()

    object TooShort : PasswordChangeError()

    object TooLong : PasswordChangeError()

    object InvalidCharacters : PasswordChangeError()

    object PasswordsMismatch : PasswordChangeError()

    /** The server did not accept the verification code (error code 5). */
    object InvalidCode : PasswordChangeError()

    object Unknown : PasswordChangeError()
}
