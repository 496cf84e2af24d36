package com.denzcoskun.imageslider.models

/**
 * Part of the image slider library's stand-in (not served by a registry). One image of an [com.denzcoskun.imageslider.ImageSlider], loaded from its url.
 */
data class SlideModel(val imageUrl: String)
