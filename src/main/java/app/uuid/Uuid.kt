package app.uuid

import java.io.Serializable

/**
 * Represents an immutable universally unique identifier (UUID). A UUID
 * represents a 128-bit value, held as two 64-bit (long) data members:
 * the most significant 64 bits and the least significant 64 bits.
 */
class Uuid private constructor(
    /**
     * Gets the most significant 64 bits of this UUID's 128 bit value.
     *
     * @return A `Long` value representing the most significant 64 bits of
     * this UUID's 128 bit value
     */
    private val mostSignificantBits: Long,
    /**
     * Gets the least significant 64 bits of this UUID's 128 bit value.
     *
     * @return A `Long` value representing the least significant 64 bits of
     * this UUID's 128 bit value
     */
    private val leastSignificantBits: Long
) : Comparable<Uuid>, Serializable {

    /**
     * Compares this object with the specified object for order.  Returns a
     * negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater than the specified object.
     *
     *
     * The most significant bits are compared first as unsigned values, then
     * the least significant bits.
     */
    override fun compareTo(other: Uuid): Int {
        // Both halves compare as unsigned, so a half with its top bit set sorts above one without.
        // For example, -1L (all ones) sorts after 1L, which is the reverse of signed order.
        val mostResult = if (mostSignificantBits == other.mostSignificantBits) {
            leastSignificantBits.toULong().compareTo(other.leastSignificantBits.toULong())

        } else {
            mostSignificantBits.toULong().compareTo(other.mostSignificantBits.toULong())
        }
        return mostResult
    }

    /**
     * Returns the hash code value for this UUID.
     *
     * @return The hash code value for this UUID
     */
    override fun hashCode(): Int {
        // Both halves fold into one Long, then into an Int. Equal UUIDs share both fields, so they
        // always hash alike.
        val hilo = mostSignificantBits xor leastSignificantBits
        return hilo.hashCode()
    }

    /**
     * Compares this object to the specified object.  The result is `true` if and only if the argument is not
     * `null`, is a `Uuid` object, and contains the same value, bit for bit, as this UUID.
     *
     * @param   other   The object to be compared
     *
     * @return  `true` if the objects are the same; `false`otherwise
     */
    override fun equals(other:Any?): Boolean {
        // Identity shortcut, which fires for the shared nil instance returned by fromLongs.
        if (this === other)
            return true

        if (other !is Uuid)
            return false

        // compareTo returns 0 exactly when both halves match here, so ordering, equality and
        // hashing stay consistent.
        return (mostSignificantBits == other.mostSignificantBits
                && leastSignificantBits == other.leastSignificantBits)
    }

    /**
     * Formats this UUID as 8-4-4-4-12 hexadecimal digits separated by dashes.
     */
    fun toHexDashString(): String {
        // The 36 chars are 32 hex digits plus dashes at 8, 13, 18 and 23. Byte ranges 0–4, 4–6 and
        // 6–8 of the high half and 0–2 and 2–8 of the low half fill the 8, 4, 4, 4 and 12 digit
        // groups.
        val bytes = ByteArray(36)
        writeBits(mostSignificantBits, bytes, 0, 0, 4)
        bytes[8] = '-'.code.toByte()
        writeBits(mostSignificantBits, bytes, 9, 4, 6)
        bytes[13] = '-'.code.toByte()
        writeBits(mostSignificantBits, bytes, 14, 6, 8)
        bytes[18] = '-'.code.toByte()
        writeBits(leastSignificantBits, bytes, 19, 0, 2)
        bytes[23] = '-'.code.toByte()
        writeBits(leastSignificantBits, bytes, 24, 2, 8)
        return bytes.decodeToString()
    }

    /**
     * Returns a String object representing this UUID.
     *
     *
     * The UUID string representation is the standard hex-and-dash format.
     *
     * @return  A string representation of this UUID
     */
    override fun toString(): String {
        return toHexDashString()
    }

    companion object {
        /**
         * A single shared all-zero instance, handed out by empty().
         */
        private val nil: Uuid = Uuid(0, 0)

        fun fromLongs(mostSignificantBits: Long, leastSignificantBits: Long): Uuid {
            // Zero in both halves yields the same shared object every time instead of a new one.
            return if (mostSignificantBits == 0L && leastSignificantBits == 0L)
                empty()
            else
                Uuid(mostSignificantBits, leastSignificantBits)
        }

        fun empty(): Uuid {
            return nil
        }

        fun fromString(uuidString: String): Uuid {
            // Only the length is checked here. 36 selects the dashed form and 32 the bare hex
            // form, and each parser judges the characters. Any other length throws, and the
            // message reports the real length.
            return when (uuidString.length) {
                36 -> parseHexDash(uuidString)
                32 -> parseHex(uuidString)
                else -> throw IllegalArgumentException("Expected either a 36-char string in the standard hex-and-dash UUID format or a 32-char hexadecimal string, but was \"" + UuidEncoding.prefix(uuidString, 64) + "\" of length " + uuidString.length)
            }
        }

    }

}
