package utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.fragment.app.Fragment
import app.common.NetworkUtils

/**
 * Vibrates once for [durationMs] milliseconds at the default strength; nothing happens on a
 * device without a vibrator.
 */
fun Context.vibrate(durationMs: Int) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(durationMs.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(durationMs.toLong())
    }
}

/**
 * Shows [message] in a short toast.
 */
fun Fragment.showToast(message: String) {
    NetworkUtils.showToast(message)
}
