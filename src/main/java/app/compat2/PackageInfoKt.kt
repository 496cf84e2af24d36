package app.compat2

import android.content.pm.PackageInfo
import android.os.Build

/**
 * Version code as a [Long] on every API level.
 */
inline val PackageInfo.longVersionCodeCompat
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        longVersionCode
    } else {
        // Before API 28 only the int versionCode exists, and widening it to Long loses nothing.
        versionCode.toLong()
    }
