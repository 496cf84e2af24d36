/*
 * Keeps the two app timestamps in SharedPreferences under keys scoped by application id.
 */
package app.apptime

import android.content.SharedPreferences

internal class SharedPreferencesAppTimeDataSource(
    applicationId: String,
    appTimeSharedPreferences: SharedPreferences
) : AppTimeDataSource {
    private val preferences = appTimeSharedPreferences
    /**
     * The id is prepended with no separator, so "com.example" gives the key
     * "com.exampleAPP_INSTALL_TIMESTAMP".
     */
    private val installTimestampKey = "${applicationId}APP_INSTALL_TIMESTAMP"
    private val updateTimestampKey = "${applicationId}APP_UPDATE_TIMESTAMP"

    override fun setInstallTimestamp(timeStamp: Long) {
        val editor = preferences.edit()
        editor.putLong(installTimestampKey, timeStamp)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following read sees the new value.
        editor.apply()
    }

    override fun setUpdateTimestamp(timestampInMills: Long) {
        val editor = preferences.edit()
        editor.putLong(updateTimestampKey, timestampInMills)
        editor.apply()
    }

    override fun getUpdateTimestamp(): Long {
        // Returns 0 when no update timestamp has been saved yet.
        return preferences.getLong(updateTimestampKey, 0)
    }
}
