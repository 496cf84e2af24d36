package validation2

/**
 * Writes a parsed field value into its receiver.
 */
fun interface Setter<Receiver, T> {
    fun set(receiver: Receiver, value: T)
}
