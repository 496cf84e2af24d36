/*
 * Stores comma-separated lists of numeric ids in SharedPreferences under string keys. save writes
 * the raw string exactly as given. getList reads it back, falls back to a per-key default, and
 * parses the result into longs.
 */
package com.app.constraints.data

import android.content.SharedPreferences
import androidx.collection.ArrayMap
import g0.KeyboardUtils
import com.app.Logger
import ic.PossessorsConstraintsRepository

class PossessorsConstraintsPreferences(
    private val mSharedPreferences: SharedPreferences
) : PossessorsConstraintsRepository<String> {
    private fun loadIds(key: String, defaultValue: String): List<Long> {
        val possessorIds: MutableList<Long> = ArrayList()
        val possessors = mSharedPreferences.getString(key, defaultValue)
        if (!KeyboardUtils.isEmpty(possessors)) {
            parseIds(possessorIds, possessors!!)
        }
        return possessorIds
    }

    /**
     * Entries that fail to parse as Long, such as the empty middle entry in "1,,2", are logged and
     * skipped, so that input yields [1, 2].
     */
    private fun parseIds(possessorIds: MutableList<Long>, possessors: String) {
        val ids = possessors.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (id in ids) {
            try {
                possessorIds.add(id.toLong())
            } catch (e: NumberFormatException) {
                Logger.e(this, e)
            }
        }
    }

    override fun save(key: String, value: String) {
        mSharedPreferences.edit().putString(key, value).apply()
    }

    override fun getList(key: String): List<Long> {
        // Only keys present in defaults are supported; any other key makes the not-null assertion
        // throw.
        val defaultValue = defaults[key]
        return loadIds(key, defaultValue!!)
    }

    companion object {
        private val defaults: ArrayMap<String, String?> = object : ArrayMap<String, String?>() {
            init {
                put("foregroundStreamingPossessors", "")
            }
        }
    }
}
