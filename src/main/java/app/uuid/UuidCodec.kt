/*
 * Gives the package internal functions that pass every argument unchanged to UuidEncoding's bit
 * writing and hex parsing, which Uuid uses to format and parse.
 */
@file:JvmName("UuidCodec")

package app.uuid

internal fun writeBits(value:Long, dst:ByteArray, dstOffset: Int, startIndex:Int, endIndex:Int) {
    UuidEncoding.writeBits(value, dst, dstOffset, startIndex, endIndex)
}

internal fun parseHex(hexString:String):Uuid {
    return UuidEncoding.parseHex(hexString)
}

internal fun parseHexDash(hexDashString:String):Uuid {
    return UuidEncoding.parseHexDash(hexDashString)
}
