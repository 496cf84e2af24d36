package bytestring

/**
 * An immutable sequence of bytes. The array given to [of] is copied, and [toByteArray] returns a
 * new copy each time, so no caller can change the content.
 */
class ByteString private constructor(private val data: ByteArray) {

    val size: Int
        get() = data.size

    fun toByteArray(): ByteArray = data.copyOf()

    companion object {
        private val EMPTY = ByteString(ByteArray(0))

        fun empty(): ByteString = EMPTY

        fun of(data: ByteArray): ByteString = ByteString(data.copyOf())
    }
}
