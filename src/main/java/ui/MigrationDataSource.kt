package ui

import android.content.Context

/**
 * Stored state of the in-app update prompt: the version last offered, how many times it was
 * offered and when. Every context parameter accepts null.
 */
interface MigrationDataSource {
    suspend fun saveVersionCode(versionCode: Long, context: Context?)
    suspend fun saveCount(count: Int, context: Context?)
    suspend fun saveDate(date: Long, context: Context?)
    suspend fun getVersionCode(context: Context?): Long
    suspend fun getCount(context: Context?): Int
    suspend fun getDate(context: Context?): Long
}
