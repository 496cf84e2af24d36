package na

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.p74.player.R
import n7.StartDialogItem
import permissions.PermissionHelper

/**
 * Explains why the app asks for the location, when the settings turn the check on, the
 * permission is not granted yet and the dialog was not shown in the last week; agreeing asks for
 * the permission.
 */
class PermissionStartDialogItem(
    private val listener: PermissionRequestClickListener,
    private val adConfig: LocationUsabilityDialogAdConfig,
    private val settings: LocationUsabilityDialogSettings,
    private val permissionHelper: PermissionHelper
) : StartDialogItem {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        if (!settings.isEnabled() || permissionHelper.hasLocationPermission(activity) ||
            !adConfig.canShow(currentTimestampInMills)
        ) {
            return null
        }
        adConfig.markShown(currentTimestampInMills)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.location_usability_title)
            .setMessage(R.string.location_usability_message)
            .setPositiveButton(R.string.ok) { _, _ -> listener.onRequestLocationPermission() }
            .setNegativeButton(R.string.location_usability_later, null)
            .create()
    }
}
