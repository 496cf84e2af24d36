/*
 * Validates a person's name after trimming outer whitespace, checking emptiness, then allowed
 * characters, then length; 2 to 60 characters passes.
 */
package app.authorization.validation

import java.util.regex.Pattern

object PersonNameValidator {

    private val NAME_PATTERN = Pattern.compile(
        "^[\\w\\sа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+\$"
    )

    fun validate(personName: String): PersonNameResult {
        // Length is measured on the trimmed text, so "  A  " becomes "A" and is TooShort.
        val name = personName.trim().toString()
        return when {
            name.isNullOrBlank() -> PersonNameResult.Empty
            !NAME_PATTERN.matcher(name).matches() -> PersonNameResult.InvalidCharacters
            name.length < 2 -> PersonNameResult.TooShort
            name.length > 60 -> PersonNameResult.TooLong
            else -> PersonNameResult.Valid
        }
    }
}
