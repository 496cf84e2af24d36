package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Checks and requests the runtime permission the player needs to read the audio files on the
 * device: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE before.
 */
class PermissionChecker {

    private val audioPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, audioPermission) == PackageManager.PERMISSION_GRANTED

    fun hasPermissions(context: Context): Boolean = hasPermission(context)

    fun isGranted(context: Context): Boolean = hasPermission(context)

    /** The answer arrives in the activity's onRequestPermissionsResult. */
    fun requestPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(audioPermission), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}
