package com.denzcoskun.imageslider.models

/**
 * One image of an [com.denzcoskun.imageslider.ImageSlider], loaded from its url.
 */
data class SlideModel(val imageUrl: String)
