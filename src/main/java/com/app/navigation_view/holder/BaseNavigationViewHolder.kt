/*
 * Binds a MenuModel to a navigation row: it sets the title and marks the icon and root as selected
 * when the model's type code equals the selected index. A click on the row is forwarded to the
 * item click listener with that type code. Subclasses reuse or override bindData.
 */
package com.app.navigation_view.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R
import menu.MenuModel
import menu.MenuModels

open class BaseNavigationViewHolder(
        itemView: View,
        private val itemClickListener: MenuModels.ItemClickListener? = null
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup may find nothing in layouts without that id; bindData uses safe calls, so such
     * rows still bind.
     */
    private val text = itemView.findViewById<TextView>(R.id.menurow_title)
    private val icon = itemView.findViewById<AppCompatImageView>(R.id.iconView)
    private val root = itemView.findViewById<View>(R.id.root)
    /**
     * null means not bound yet. Clicks are ignored until bindData stores a type code.
     */
    private var currentItemIndex: Int? = null

    init {
        itemView.setOnClickListener {
            currentItemIndex?.let { itemClickListener?.onItemClick(it) }
        }
    }

    open fun bindData(model: MenuModel, selectedIndex: Int) {
        currentItemIndex = model.type()
        if (selectedIndex == currentItemIndex) {
            icon?.isSelected = true
            root?.isSelected = true
        } else {
            icon?.isSelected = false
            root?.isSelected = false
        }
        text?.setText(model.title())
    }
}
