package com.app.adapters.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout

/**
 * Hosts a header or footer view that scrolls with a parallax offset. With clipping on, the part
 * that the offset pushes past the container's edge (the bottom for a header, the top for a footer)
 * is not drawn, so it does not cover the neighbouring rows.
 */
class ClipContainer(
    context: Context,
    private val clipEnabled: Boolean,
    private val isFooter: Boolean
) : FrameLayout(context) {

    private var offset = 0

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (clipEnabled) {
            canvas.save()
            if (isFooter) {
                canvas.clipRect(0, -offset, width, height)
            } else {
                canvas.clipRect(0, 0, width, height - offset)
            }
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
