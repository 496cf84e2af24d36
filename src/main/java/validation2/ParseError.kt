package validation2

/**
 * Why a field's input was refused.
 */
sealed class ParseError {

    /** The input has more than [maxLength] characters. */
    data class TooLong(val maxLength: Int) : ParseError()

    /** The input has fewer than [minLength] characters. */
    data class TooShort(val minLength: Int) : ParseError()

    /** The input is not a whole number. */
    object NotANumber : ParseError()
}
