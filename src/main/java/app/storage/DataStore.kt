/*
 * Declares a suspending storage contract for saving and reading a date, a count and a version
 * code, each call given a nullable Context.
 */
package app.storage

import android.content.Context

interface DataStore {
    suspend fun saveDate(date : Long, context: Context?)
    suspend fun saveCount(count: Int, context: Context?)
    suspend fun saveVersionCode(versionCode : Long, context: Context?)
    /**
     * Getters return nullable types, so callers must handle a null result.
     */
    suspend fun getDate(context: Context?) : Long?
    suspend fun getVersionCode(context: Context?) : Int?
    suspend fun getLastSyncTime(context: Context?): Long?
    suspend fun getCount(context: Context?): Int?
}
