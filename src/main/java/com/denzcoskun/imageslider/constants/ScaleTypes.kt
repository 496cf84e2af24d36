package com.denzcoskun.imageslider.constants

import android.widget.ImageView

/**
 * How a slide's image fits the slider.
 */
enum class ScaleTypes(val scaleType: ImageView.ScaleType) {
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    FIT(ImageView.ScaleType.FIT_XY)
}
