package com.denzcoskun.imageslider

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.Coil
import coil.request.ImageRequest
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel

/**
 * Stand-in for the image slider library, which no registry serves: shows a list of images that
 * the user swipes through one at a time (ViewPager2, images loaded with Coil).
 */
class ImageSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pager = ViewPager2(context)
    private val adapter = SlideAdapter()

    init {
        pager.adapter = adapter
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Replaces the shown images; the list is copied.
     */
    fun setImageList(imageList: List<SlideModel>, scaleType: ScaleTypes) {
        adapter.submit(imageList.toList(), scaleType)
    }

    private class SlideAdapter : RecyclerView.Adapter<SlideAdapter.SlideHolder>() {
        private var slides: List<SlideModel> = emptyList()
        private var scaleType: ScaleTypes = ScaleTypes.CENTER_CROP

        fun submit(slides: List<SlideModel>, scaleType: ScaleTypes) {
            this.slides = slides
            this.scaleType = scaleType
            notifyDataSetChanged()
        }

        override fun getItemCount() = slides.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
            return SlideHolder(imageView)
        }

        override fun onBindViewHolder(holder: SlideHolder, position: Int) {
            val imageView = holder.imageView
            imageView.scaleType = scaleType.scaleType
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(slides[position].imageUrl)
                    .target(imageView)
                    .build()
            )
        }

        class SlideHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
    }
}
