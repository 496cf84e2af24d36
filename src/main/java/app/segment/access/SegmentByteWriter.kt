/*
 * Declares writes of one to four bytes at an offset in a MemorySegment, with each byte passed as
 * its own argument.
 */
package app.segment.access

import memory.MemorySegment

/**
 * Writes one to four bytes into memory segments.
 */
interface SegmentByteWriter {
    fun write3Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte, b2: Byte)
    fun write2Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte)
    fun write4Bytes(segment: MemorySegment, offset: Int, b0: Byte, b1: Byte, b2: Byte, b3: Byte)
    fun writeByte(segment: MemorySegment, offset: Int, value: Byte)
}
