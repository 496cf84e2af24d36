package app.attrs

import app.common.NetworkUtils

/**
 * This many density-independent pixels in screen pixels.
 */
fun Int.dpToPx(): Int = NetworkUtils.dpToPx(this)
