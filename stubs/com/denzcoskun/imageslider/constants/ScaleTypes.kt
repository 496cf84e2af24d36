package com.denzcoskun.imageslider.constants

import android.widget.ImageView

/**
 * Part of the image slider library's stand-in (not served by a registry). How a slide's image fits the slider.
 */
enum class ScaleTypes(val scaleType: ImageView.ScaleType) {
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    FIT(ImageView.ScaleType.FIT_XY)
}
