/*
 * Outcomes of PersonNameValidator: Valid, or the check that failed first.
 */
package app.authorization.validation

sealed class PersonNameResult {

    object Valid : PersonNameResult()

    object Empty : PersonNameResult()

    object TooShort : PersonNameResult()

    object TooLong : PersonNameResult()

    object InvalidCharacters : PersonNameResult()
}
