/*
 * Builds a standard row and adds the given extra view into the row's right_side_frame once, at
 * construction, before any binding.
 */
package com.app.navigation_view.holder

import android.view.View
import android.widget.FrameLayout
import com.p74.player.R
import menu.MenuModels

class RightViewNavigationViewHolder(
        itemView: View,
        rightView: View,
        menuItemClick: MenuModels.ItemClickListener
) : BaseNavigationViewHolder(itemView, menuItemClick) {

    init {
        itemView.findViewById<FrameLayout>(R.id.right_side_frame).addView(rightView)
    }
}
