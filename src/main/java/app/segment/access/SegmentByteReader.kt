package app.segment.access

import memory.MemorySegment

/**
 * Reads single bytes from memory segments.
 */
interface SegmentByteReader {
    /**
     * Returns the byte at offset; SegmentAccessors.reader passes offset to the segment unchanged.
     */
    fun readByte(segment: MemorySegment, offset: Int): Byte
}
