/*
 * Recolors an ImageView's opaque pixels with one solid color using SRC_IN.
 */
package com.app.player

import android.graphics.PorterDuff
import android.widget.ImageView

internal fun ImageView.tintImage(color: Int) {
    applyTint(color)
}

private fun ImageView.applyTint(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
