/*
 * Menu row that puts an extra view into its right-side frame once, when the holder is built.
 */
package app.menu

import android.view.View
import android.widget.FrameLayout
import com.p74.player.R
import menu.MenuModels.ItemClickListener

class RightViewMenuItemViewHolder(itemView: View, rightView: View, menuItemClick: ItemClickListener)
        : MenuItemViewHolder(itemView, menuItemClick) {
    init {
        val frame = itemView.findViewById<FrameLayout>(R.id.right_side_frame)
        frame.addView(rightView)
    }
}
