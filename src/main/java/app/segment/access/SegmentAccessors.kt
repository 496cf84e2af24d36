/*
 * Exposes one shared, stateless reader and one shared writer. Each forwards every call to the
 * MemorySegment method of the same name with unchanged offset and bytes. The getters return the
 * same instances on every access.
 */
package app.segment.access

import memory.MemorySegment

object SegmentAccessors {
    /**
     * Reads bytes directly from the segment.
     */
    val reader: SegmentByteReader
        get() {
            return READER
        }

    /**
     * Writes bytes directly into the segment.
     */
    val writer: SegmentByteWriter
        get() {
            return WRITER
        }

    /**
     * Passes offset straight to segment.readByte; no bounds check happens here.
     */
    private val READER = object : SegmentByteReader {
        override fun readByte(segment: MemorySegment, offset: Int): Byte = segment.readByte(offset)
    }

    /**
     * Each write passes its bytes to the segment in argument order, b0 first.
     */
    private val WRITER = object : SegmentByteWriter {
        override fun write3Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte, b2: Byte) {
            segment.write3Bytes(offset, b0, b1, b2)
        }

        override fun write2Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte) {
            segment.write2Bytes(offset, b0, b1)
        }

        override fun write4Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte, b2: Byte, b3: Byte) {
            segment.write4Bytes(offset, b0, b1, b2, b3)
        }

        override fun writeByte(segment: MemorySegment, offset: Int, value: Byte) {
            segment.writeByte(offset, value)
        }
    }

    // Forwards to [reader]; not referenced anywhere in this object.
    private val CHECKED_READER = object : ByteReaderAccess {
        // Delegates through the public reader getter, so it reads exactly what READER reads.
        override fun readByte(segment: MemorySegment, offset: Int): Byte = reader.readByte(segment, offset)
    }
}
