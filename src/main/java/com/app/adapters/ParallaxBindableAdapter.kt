package com.app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.DensityUtils
import com.app.adapters.utils.ClipContainer

/**
 * A RecyclerBindableAdapter whose header (and, when enabled, footer) moves at half the scroll
 * speed inside a clipping container.
 */
abstract class ParallaxBindableAdapter<T : Any?, VH : RecyclerView.ViewHolder> : RecyclerBindableAdapter<T, VH>() {

    private var headerClip: ClipContainer? = null
    private var footerClip: ClipContainer? = null

    private var headerClipEnabled: Boolean = true
    private var footerClipEnabled: Boolean = false

    private val scrollListeners = HashMap<RecyclerView, RecyclerView.OnScrollListener>()

    // Moves the container by half the scroll distance; the footer moves the other way.
    private fun applyClipOffset(scrollY: Float, holder: ClipContainer, isFooter: Boolean) {
        val parallaxOffset = scrollY * 0.5f
        val offset = if (isFooter) -parallaxOffset else parallaxOffset
        holder.translationY = offset
        holder.setOffset(DensityUtils.round(offset))
        holder.invalidate()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val header = headerClip
                if (headerClipEnabled && header != null) {
                    applyClipOffset(rv.computeVerticalScrollOffset().toFloat(), header, false)
                }
                val footer = footerClip
                if (footerClipEnabled && footer != null) {
                    // Distance left to the bottom of the list.
                    val scrollY = rv.computeVerticalScrollRange() -
                        (rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset())
                    applyClipOffset(scrollY.toFloat(), footer, true)
                }
            }
        }
        scrollListeners.remove(recyclerView)?.let { recyclerView.removeOnScrollListener(it) }
        scrollListeners[recyclerView] = listener
        recyclerView.addOnScrollListener(listener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollListeners.remove(recyclerView)?.let { recyclerView.removeOnScrollListener(it) }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolderSub(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            TYPE_HEADER -> {
                val clipContainer = ClipContainer(parent.context, headerClipEnabled, false)
                headerClip = clipContainer
                setHeaderFooterLayoutParams(clipContainer)
                HeaderFooterViewHolder(clipContainer) as VH
            }
            TYPE_FOOTER -> {
                val clipContainer = ClipContainer(parent.context, footerClipEnabled, true)
                footerClip = clipContainer
                setHeaderFooterLayoutParams(clipContainer)
                HeaderFooterViewHolder(clipContainer) as VH
            }
            else -> super.onCreateViewHolderSub(parent, viewType)
        }
    }
}
