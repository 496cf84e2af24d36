/*
 * Field rule that checks the input length against optional bounds, parses it as an Int, optionally
 * negates it and stores it through the setter. Equal bounds are passed to the parent as a fixed
 * length.
 */
package validation2

class LengthValidator<Receiver>(
    private val minLength: Int?,
    private val maxLength: Int?,
    private val setter: Setter<Receiver, Int>,
    name: String,
    private val multiplyByMinus1: Boolean
) : FieldRule<Receiver>(if (minLength == maxLength) minLength else null, name) {

    init {
        // a fixed length, when given, must fit into an Int
        require(length == null || length in 1..9) { "Invalid length for field $fieldName: $length" }
    }

    /**
     * Length is checked before parsing, so "12a" with a maximum of 2 reports TooLong rather than
     * NotANumber.
     */
    override fun parse(storage: Receiver, input: String): ParseError? {
        if (maxLength != null && input.length > maxLength) {
            return ParseError.TooLong(maxLength)
        }
        if (minLength != null && input.length < minLength) {
            return ParseError.TooShort(minLength)
        }
        val value = input.toIntOrNull() ?: return ParseError.NotANumber
        // With negation on, input "42" is stored as -42.
        return assignValue(setter, storage, if (multiplyByMinus1) -value else value)
    }
}
