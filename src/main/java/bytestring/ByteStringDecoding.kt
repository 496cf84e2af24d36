/*
 * Decodes a ByteString's bytes into a String with the given charset.
 */
package bytestring

import java.nio.charset.Charset

fun ByteString.decodeToString(charset: Charset): String = String(this.toByteArray(), charset)
