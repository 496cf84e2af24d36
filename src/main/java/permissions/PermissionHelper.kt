package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import na.PermissionRequestClickListener

/**
 * Requests the location permissions that the connection quality check uses: the foreground one
 * first, then, from Android 10, the background one. Answers come back under [REQUEST_CODE].
 */
class PermissionHelper {

    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    fun requestLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE
        )
    }

    fun requestBackgroundLocationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), REQUEST_CODE
            )
        }
    }

    /**
     * After the foreground permission is granted, asks for the background one (Android 10 and
     * later, once it is not granted yet).
     */
    fun onRequestPermissionsResult(
        grantResults: IntArray,
        activity: Activity,
        listener: PermissionRequestClickListener
    ) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            listener.onRequestBackgroundLocationPermission()
        }
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
