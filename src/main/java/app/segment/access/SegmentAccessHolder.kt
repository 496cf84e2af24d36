/*
 * Declares an empty singleton with no members or state.
 */
package app.segment.access

object SegmentAccessHolder
