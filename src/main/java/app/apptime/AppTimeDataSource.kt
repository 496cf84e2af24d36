/*
 * Declares storage for install and update timestamps; only the update timestamp can be read back.
 */
package app.apptime

internal interface AppTimeDataSource {
    fun setInstallTimestamp(timeStamp: Long)
    fun setUpdateTimestamp(timestampInMills: Long)
    fun getUpdateTimestamp(): Long
}
