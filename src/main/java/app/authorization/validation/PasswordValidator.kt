/*
 * Checks a password in a fixed order: blank, then allowed characters, then length; it is Valid
 * when 6 to 32 characters long inclusive.
 */
package app.authorization.validation

import java.util.regex.Pattern

class PasswordValidator {

    fun validate(password: String): PasswordResult = when {
        password.isNullOrBlank() -> PasswordResult.Empty
        // Characters are checked before length, so "ab c" gives InvalidCharacters, not TooShort.
        !PASSWORD_PATTERN.matcher(password).matches() -> PasswordResult.InvalidCharacters
        password.length < 6 -> PasswordResult.TooShort
        password.length > 32 -> PasswordResult.TooLong
        else -> PasswordResult.Valid
    }

    companion object {

        private val PASSWORD_PATTERN = Pattern.compile("^[\\wа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+\$")
    }
}
