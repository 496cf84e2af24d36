/*
 * Extends a header/footer adapter so that its single header and footer are wrapped in clip
 * containers that shift with a parallax effect as the list scrolls. Adding a header or footer
 * first removes any existing one, so at most one of each is kept. Attaching to a RecyclerView
 * registers a scroll listener that offsets the containers, and detaching removes it. By default
 * header parallax is on and footer parallax is off.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.DensityUtils
import com.app.adapters.utils.ClipContainer

abstract class ParallaxHeaderFooterAdapter<T, VH : RecyclerView.ViewHolder> :
    HeaderFooterAdapter<T, VH>() {

    /**
     * Hold the most recently created header and footer containers so the scroll listener can move
     * them.
     */
    private var headerClip: ClipContainer? = null
    private var footerClip: ClipContainer? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var headerClipEnabled: Boolean = true
    private var footerClipEnabled: Boolean = false

    // Moves the clip container by half the scroll distance; the footer moves the other way.
    private fun applyClipOffset(
        scrollY: Float,
        holder: ClipContainer,
        isFooter: Boolean
    ) {
        // Example: a scroll offset of 200 px gives a translation of 100 px, so the header moves at
        // half the list's speed.
        val parallaxOffset = scrollY * 0.5f
        val offset = if (isFooter) -parallaxOffset else parallaxOffset
        holder.translationY = offset
        holder.setOffset(DensityUtils.round(offset))
        holder.invalidate()
    }


    override fun addFooter(view: View) {
        // Keeps only one footer: if one exists, the first footer is removed before the new one is
        // added.
        if (footerCount == 0) {
            super.addFooter(view)
            return
        }

        val oldFooter = getFooter(0)
        removeFooter(oldFooter)
        super.addFooter(view)
    }

    override fun addHeader(view: View) {
        if (headerCount != 0) {
            val oldHeader = getHeader(0)
            removeHeader(oldHeader)
        }
        super.addHeader(view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(
            (object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)

                    if (headerClipEnabled) {
                        val holder = headerClip
                        if (holder != null) {
                            val scrollY = rv.computeVerticalScrollOffset().toFloat()
                            applyClipOffset(scrollY, holder, false)
                        }
                    }

                    if (footerClipEnabled) {
                        val holder = footerClip
                        if (holder != null) {
                            // This is the distance still left to the bottom. For example, range
                            // 3000, extent 1000 and offset 1500 leave 500, which gives a footer
                            // offset of -250 px.
                            val scrollY =
                                rv.computeVerticalScrollRange() - (rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset())
                            applyClipOffset(scrollY.toFloat(), holder, true)
                        }
                    }
                }
            }).also { scrollListener = it }
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): VH {
        // 7898 is the header view type, 7899 the footer view type.
        if (viewType == 7898 || viewType == 7899) {
            if (viewType == 7898) {
                val clipContainer = ClipContainer(parent.context, headerClipEnabled, false)
                headerClip = clipContainer
                applyItemLayoutParams(clipContainer)
                return WrapperViewHolder(clipContainer) as VH
            }

            val clipContainer = ClipContainer(parent.context, footerClipEnabled, true)
            footerClip = clipContainer
            applyItemLayoutParams(clipContainer)
            return WrapperViewHolder(clipContainer) as VH
        }

        // Every non-header, non-footer view type is delegated to the subclass.
        return createItemViewHolder(parent, viewType)
    }

    companion object
}
