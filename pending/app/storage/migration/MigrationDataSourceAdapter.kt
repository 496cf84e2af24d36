package app.storage.migration

import android.content.Context
import app.storage.DataStore

/**
 * Passes every call and argument, including a null context, straight to the DataStore. It adds no
 * checks or error handling of its own.
 */
class MigrationDataSourceAdapter(private  val dataSource: DataStore): MigrationDataSource {

    override suspend fun trimCache(count: Int, context: Context?) {
        dataSource.trimCache(count, context)
    }

    override suspend fun getStoredVersion(context: Context?): Long {
        return dataSource.getStoredVersion(context)
    }

    override suspend fun clearBefore(date: Long, context: Context?) {
        dataSource.clearBefore(date, context)
    }

    override suspend fun applyVersion(versionCode: Long, context: Context?) {
        dataSource.applyVersion(versionCode, context)
    }

    override suspend fun getRowCount(context: Context?): Int {
        return dataSource.getRowCount(context)
    }

    override suspend fun getLastUpdated(context: Context?): Long {
        return dataSource.getLastUpdated(context)
    }
}
