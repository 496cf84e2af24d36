package app.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the in-app update prompt's state (version offered, times offered, date of the last offer)
 * in its own shared preferences file. A null context reads and writes through [appContext]. A
 * value that was never saved reads as null; every save also stamps the sync time.
 */
class PreferencesDataStore(private val appContext: Context) : DataStore {

    private fun prefs(context: Context?): SharedPreferences =
        (context ?: appContext).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun save(context: Context?, block: SharedPreferences.Editor.() -> Unit) {
        prefs(context).edit()
            .apply(block)
            .putLong(KEY_SYNC_TIME, System.currentTimeMillis())
            .apply()
    }

    override suspend fun saveDate(date: Long, context: Context?) {
        save(context) { putLong(KEY_DATE, date) }
    }

    override suspend fun saveCount(count: Int, context: Context?) {
        save(context) { putInt(KEY_COUNT, count) }
    }

    override suspend fun saveVersionCode(versionCode: Long, context: Context?) {
        save(context) { putLong(KEY_VERSION_CODE, versionCode) }
    }

    override suspend fun getDate(context: Context?): Long? =
        prefs(context).takeIf { it.contains(KEY_DATE) }?.getLong(KEY_DATE, 0L)

    override suspend fun getVersionCode(context: Context?): Int? =
        prefs(context).takeIf { it.contains(KEY_VERSION_CODE) }?.getLong(KEY_VERSION_CODE, 0L)?.toInt()

    override suspend fun getLastSyncTime(context: Context?): Long? =
        prefs(context).takeIf { it.contains(KEY_SYNC_TIME) }?.getLong(KEY_SYNC_TIME, 0L)

    override suspend fun getCount(context: Context?): Int? =
        prefs(context).takeIf { it.contains(KEY_COUNT) }?.getInt(KEY_COUNT, 0)

    private companion object {
        const val PREFS_NAME = "in_app_update"
        const val KEY_DATE = "date"
        const val KEY_COUNT = "count"
        const val KEY_VERSION_CODE = "version_code"
        const val KEY_SYNC_TIME = "sync_time"
    }
}
