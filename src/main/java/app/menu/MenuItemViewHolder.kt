/*
 * Base menu row that shows a title and, if present, an icon and root view, marking them selected
 * when the row's model id matches the current selection. A row click reports the bound model id to
 * the optional listener.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R
import menu.MenuModels.ItemClickListener
import sidemenu.MenuItemModel

open class MenuItemViewHolder(itemView: View, private val itemClickListener: ItemClickListener?= null) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * These views are nullable because a layout may lack them; each use goes through safe calls.
     */
    private val titleView: TextView? = itemView.findViewById(R.id.menurow_title)
    private val iconView: AppCompatImageView? = itemView.findViewById(R.id.iconView)
    private val rootView: View? = itemView.findViewById(R.id.root)
    /**
     * The value -1 means nothing is bound, so clicks before the first bind are ignored, as are
     * clicks on a model whose id is -1.
     */
    private var selectedIndex: Int = -1

    init {
        itemView.setOnClickListener(this::onItemClicked)
    }

    private fun onItemClicked(view: View) {
        if (selectedIndex != -1) {
            itemClickListener?.onItemClick(selectedIndex)
        }
    }

    open fun bind(model: MenuItemModel, currentSelectedIndex: Int) {
        selectedIndex = model.id

        // For example, with currentSelectedIndex 3, only the row whose model.id is 3 is marked
        // selected.
        if (currentSelectedIndex == selectedIndex) {
            iconView?.isSelected = true
            rootView?.isSelected = true
        } else {
            iconView?.isSelected = false
            rootView?.isSelected = false
        }

        titleView?.text = model.title
    }
}
