/*
 * Small ByteString helpers: an emptiness check, a factory returning ByteString.empty() for no
 * bytes, and String conversion through r_2.G.
 */
package bytestring

import a90.r_2

fun ByteString.isEmpty(): Boolean = size == 0

fun fromBytes(vararg data: Byte): ByteString = if (data.isEmpty()) ByteString.empty() else ByteString.of(data)

fun ByteString.encode(): String = r_2.G(toByteArray())
