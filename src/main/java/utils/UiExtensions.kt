package utils

import android.app.Activity
import app.common.NetworkUtils

/**
 * Density-independent pixels to pixels on this display, rounded to the nearest pixel.
 */
fun Int.dpToPx(): Int = NetworkUtils.dpToPx(this)

/**
 * Hides the soft keyboard from this activity's window.
 */
fun Activity.hiddenKeyboard() {
    NetworkUtils.hideKeyboard(this)
}
