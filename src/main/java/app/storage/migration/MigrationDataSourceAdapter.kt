package app.storage.migration

import android.content.Context
import app.storage.DataStore
import ui.MigrationDataSource

/**
 * Passes every call and argument, including a null context, straight to the DataStore. A value
 * the DataStore has never saved reads as 0.
 */
class MigrationDataSourceAdapter(private  val dataSource: DataStore): MigrationDataSource {

    override suspend fun saveCount(count: Int, context: Context?) {
        dataSource.saveCount(count, context)
    }

    override suspend fun getVersionCode(context: Context?): Long {
        return dataSource.getVersionCode(context)?.toLong() ?: 0L
    }

    override suspend fun saveDate(date: Long, context: Context?) {
        dataSource.saveDate(date, context)
    }

    override suspend fun saveVersionCode(versionCode: Long, context: Context?) {
        dataSource.saveVersionCode(versionCode, context)
    }

    override suspend fun getCount(context: Context?): Int {
        return dataSource.getCount(context) ?: 0
    }

    override suspend fun getDate(context: Context?): Long {
        return dataSource.getDate(context) ?: 0L
    }
}
