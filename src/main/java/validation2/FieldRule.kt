package validation2

/**
 * Parses one field of a form into its receiver.
 *
 * @param length the field's fixed length in characters, or null when it may vary
 * @param fieldName the field's name, for messages
 */
abstract class FieldRule<Receiver>(val length: Int?, val fieldName: String) {

    /**
     * Parses [input] into [storage]; null when it was taken, else why it was refused.
     */
    abstract fun parse(storage: Receiver, input: String): ParseError?

    protected fun <T> assignValue(setter: Setter<Receiver, T>, storage: Receiver, value: T): ParseError? {
        setter.set(storage, value)
        return null
    }
}
