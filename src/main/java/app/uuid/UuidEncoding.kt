package app.uuid

/**
 * Hexadecimal text of UUIDs: the 32-digit form and the 8-4-4-4-12 form with dashes.
 */
internal object UuidEncoding {

    private val HEX_DIGITS = "0123456789abcdef".toByteArray()

    /**
     * Writes bytes [startIndex] until [endIndex] of [value] (byte 0 the most significant) as two
     * lower-case hex digits each into [dst], from [dstOffset].
     */
    fun writeBits(value: Long, dst: ByteArray, dstOffset: Int, startIndex: Int, endIndex: Int) {
        var offset = dstOffset
        for (byteIndex in startIndex until endIndex) {
            val byte = (value ushr (8 * (7 - byteIndex))).toInt() and 0xff
            dst[offset++] = HEX_DIGITS[byte ushr 4]
            dst[offset++] = HEX_DIGITS[byte and 0x0f]
        }
    }

    /**
     * Parses 32 hex digits.
     */
    fun parseHex(hexString: String): Uuid {
        require(hexString.length == 32) { "Expected a 32-char hexadecimal string, but was \"${prefix(hexString, 64)}\"" }
        return Uuid.fromLongs(parseLong(hexString, 0, 16), parseLong(hexString, 16, 32))
    }

    /**
     * Parses the 8-4-4-4-12 form, with dashes at 8, 13, 18 and 23.
     */
    fun parseHexDash(hexDashString: String): Uuid {
        require(
            hexDashString.length == 36 && hexDashString[8] == '-' && hexDashString[13] == '-' &&
                hexDashString[18] == '-' && hexDashString[23] == '-'
        ) { "Expected the standard hex-and-dash UUID format, but was \"${prefix(hexDashString, 64)}\"" }
        return parseHex(
            hexDashString.substring(0, 8) + hexDashString.substring(9, 13) + hexDashString.substring(14, 18) +
                hexDashString.substring(19, 23) + hexDashString.substring(24, 36)
        )
    }

    /**
     * The first [maxLength] characters of [text], with "..." when it was cut.
     */
    fun prefix(text: String, maxLength: Int): String =
        if (text.length <= maxLength) text else text.substring(0, maxLength) + "..."

    private fun parseLong(text: String, start: Int, end: Int): Long {
        var result = 0L
        for (i in start until end) {
            val digit = Character.digit(text[i], 16)
            require(digit >= 0) { "Invalid hex digit '${text[i]}' at $i in \"${prefix(text, 64)}\"" }
            result = (result shl 4) or digit.toLong()
        }
        return result
    }
}
