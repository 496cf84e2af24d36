/*
 * Outcomes of PasswordValidator: one singleton for each check that can fail, plus Valid.
 */
package app.authorization.validation

sealed class PasswordResult {

    object Valid : PasswordResult()

    object Empty : PasswordResult()

    object TooShort : PasswordResult()

    object TooLong : PasswordResult()

    object InvalidCharacters : PasswordResult()
}
