package memory

/**
 * A block of memory over a byte array. Offsets count from the start of the array; an offset outside
 * it throws ArrayIndexOutOfBoundsException. The multi-byte writes store b0 at offset, b1 at
 * offset + 1 and so on, with no byte-order conversion.
 */
class MemorySegment(private val data: ByteArray) {

    fun readByte(offset: Int): Byte = data[offset]

    fun writeByte(offset: Int, value: Byte) {
        data[offset] = value
    }

    fun write2Bytes(offset: Int, b0: Byte, b1: Byte) {
        data[offset] = b0
        data[offset + 1] = b1
    }

    fun write3Bytes(offset: Int, b0: Byte, b1: Byte, b2: Byte) {
        data[offset] = b0
        data[offset + 1] = b1
        data[offset + 2] = b2
    }

    fun write4Bytes(offset: Int, b0: Byte, b1: Byte, b2: Byte, b3: Byte) {
        data[offset] = b0
        data[offset + 1] = b1
        data[offset + 2] = b2
        data[offset + 3] = b3
    }
}
