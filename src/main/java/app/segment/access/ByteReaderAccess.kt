/*
 * Extends SegmentByteReader and declares no members of its own.
 */
package app.segment.access

interface ByteReaderAccess : SegmentByteReader
