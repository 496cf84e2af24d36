/*
 * Stores install and update timestamps and returns an end time as Long.
 */
package app.timing

interface TimestampStore {

    fun getEndTime(): Long

    fun setInstallTimestamp(timestampInMills: Long)

    fun setUpdateTimestamp(timestampInMills: Long)

    fun getUpdateTimestamp(): Long
}
