/*
 * Adapts an AppTimeDataSource to TimestampStore by forwarding every call to it. Both getEndTime
 * and getUpdateTimestamp return the stored update timestamp, so they always give the same value.
 */
package app.apptime

import app.timing.TimestampStore

/**
 * Saves installation and update timestamps.
 */
internal class AppTimeRepository(
    appTimeDataSource: AppTimeDataSource
) : TimestampStore {
    private val dataSource = appTimeDataSource

    override fun setInstallTimestamp(timestampInMills: Long) = dataSource.setInstallTimestamp(timestampInMills)

    override fun setUpdateTimestamp(timestampInMills: Long) = dataSource.setUpdateTimestamp(timestampInMills)

    override fun getEndTime(): Long = dataSource.getUpdateTimestamp()

    override fun getUpdateTimestamp(): Long = dataSource.getUpdateTimestamp()
}
