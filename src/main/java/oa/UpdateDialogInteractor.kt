package oa

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import r8.RemoteConfig

/**
 * Compares the installed version with the "lastVersionCode" option; when the server knows a newer
 * one, gives the "appLink" option (or the store page) to get it.
 */
class UpdateDialogInteractor(private val context: Context, private val remoteConfig: RemoteConfig) {

    fun getNewVersionLink(): String? {
        val settings = remoteConfig.settings ?: return null
        val lastVersion = settings.getString("lastVersionCode")?.toLongOrNull() ?: return null
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (lastVersion <= PackageInfoCompat.getLongVersionCode(info)) {
            return null
        }
        return settings.getString("appLink") ?: "market://details?id=" + context.packageName
    }
}
