/*
 * Menu row whose switch mirrors the system night mode. Toggling the switch acts as a click on the
 * whole row, so the base holder reports the model id to the listener.
 */
package app.menu

import android.content.res.Configuration
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.p74.player.R
import menu.MenuModels.ItemClickListener
import sidemenu.MenuItemModel

class SwitchMenuItemViewHolder(itemView: View, onMenuItemClick: ItemClickListener)
        : MenuItemViewHolder(itemView, onMenuItemClick) {
    private val themeSwitch = itemView.findViewById<SwitchCompat>(R.id.nightThemeSwitch)
    private val switchListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { v, isChecked ->
            onSwitchChanged(itemView, v, isChecked)
        }

    private fun onSwitchChanged(view: View, compoundButton: CompoundButton, isChecked: Boolean) {
        view.callOnClick()
    }

    /**
     * The listener is detached while isChecked is set so this update does not fire a row click.
     * The switch is checked when the night bits of uiMode equal UI_MODE_NIGHT_YES.
     */
    override fun bind(model: MenuItemModel, currentSelectedIndex: Int) {
        val nightModeFlags =
            themeSwitch.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        themeSwitch.setOnCheckedChangeListener(null)
        themeSwitch.isChecked = nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        themeSwitch.setOnCheckedChangeListener(switchListener)
        super.bind(model, currentSelectedIndex)
    }
}
