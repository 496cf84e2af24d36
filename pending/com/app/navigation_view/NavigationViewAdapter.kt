/*
 * Feeds a RecyclerView with MenuModel rows held in an in-memory list, choosing a layout and holder
 * class from each model's type code. getItemViewType maps the type code to a view type,
 * onCreateViewHolder inflates the matching layout and builds its holder, and onBindViewHolder
 * passes each model along with the selected index from SelectedItemDataSource. addItem and
 * clearData change the list without notifying the RecyclerView, so callers must notify the adapter
 * after refilling it.
 */
package com.app.navigation_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.navigation_view.holder.BaseNavigationViewHolder
import com.app.navigation_view.holder.LoginViewNavigationHolder
import com.app.navigation_view.holder.PremiumViewNavigationHolder
import com.app.navigation_view.holder.RightViewNavigationViewHolder
import com.p74.player.R
import menu.MenuModel
import menu.MenuModels
import selection.SelectedItemDataSource
import flags.UpdateFlags
import interactor.PersonInfoInteractor

class NavigationViewAdapter(
        private val onMenuItemClick: MenuModels.ItemClickListener,
        private val onLoginClick: LoginViewNavigationHolder.LoginClickListener,
        private val selectedItemDataSource: SelectedItemDataSource,
        private val personInfoInteractor: PersonInfoInteractor
) : RecyclerView.Adapter<BaseNavigationViewHolder>() {

    /**
     * These view-type ids are private and only matched between getItemViewType and
     * onCreateViewHolder, so they need only be distinct.
     */
    companion object {
        private const val PREMIUM_HOLDER = 5
        private const val ADS_HOLDER = 1
        private const val HOME_HOLDER = 4
        private const val BASE_HOLDER = 0
        private const val SETTINGS_HOLDER = 2
        private const val LOGIN_HOLDER = 3
    }

    /**
     * Rows in display order; a RecyclerView position is an index into this list.
     */
    private val dataset = ArrayList<MenuModel>()

    // Maps the menu item type to the holder view type
    override fun getItemViewType(position: Int): Int = when (dataset[position].type()) {
        -3 -> ADS_HOLDER
        0 -> HOME_HOLDER
        // The flag is read each time the view type is asked for. With the flag on, type 5 gets the
        // row with a right-side icon; with it off, it gets the plain row.
        5 -> {
            if (UpdateFlags.isEnabled()) SETTINGS_HOLDER else BASE_HOLDER
        }
        8 -> LOGIN_HOLDER
        3 -> PREMIUM_HOLDER
        else -> BASE_HOLDER
    }

    /**
     * Selection is read at bind time, so a change of selection shows only after the rows are
     * rebound.
     */
    override fun onBindViewHolder(holder: BaseNavigationViewHolder, position: Int) {
        holder.bindData(dataset[position], selectedItemDataSource.currentIndex())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNavigationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            // Both right-view variants inflate a second view with attachToRoot false, so the
            // holder can add it into the row's right-side frame itself.
            ADS_HOLDER -> {
                val itemView = inflater.inflate(R.layout.navigation_view_row_right_view, parent, false)
                val rightView = inflater.inflate(R.layout.navigation_view_ads_label, parent, false)
                RightViewNavigationViewHolder(itemView, rightView, onMenuItemClick)
            }
            SETTINGS_HOLDER -> {
                val itemView = inflater.inflate(R.layout.navigation_view_row_right_view, parent, false)
                val rightView = inflater.inflate(R.layout.navigation_view_icon, parent, false) as FrameLayout
                rightView.findViewById<ImageView>(androidx.media.R.id.icon).setImageResource(R.drawable.ic_navigation_view_upgrade)
                RightViewNavigationViewHolder(itemView, rightView, onMenuItemClick)
            }
            LOGIN_HOLDER -> {
                // The login row gets no item click listener; it reports only through onLoginClick
                // from its button.
                val itemView = inflater.inflate(R.layout.navigation_view_login_btn, parent, false)
                LoginViewNavigationHolder(itemView, onLoginClick, personInfoInteractor)
            }
            HOME_HOLDER -> {
                val itemView = inflater.inflate(R.layout.navigation_view_home, parent, false)
                BaseNavigationViewHolder(itemView, onMenuItemClick)
            }
            PREMIUM_HOLDER -> {
                // This uses the same layout as the default branch; the holder differs because it
                // carries the color animator that PremiumItemAnimator drives.
                val itemView = inflater.inflate(R.layout.navigation_view_row, parent, false)
                PremiumViewNavigationHolder(itemView, onMenuItemClick)
            }
            else -> {
                val itemView = inflater.inflate(R.layout.navigation_view_row, parent, false)
                BaseNavigationViewHolder(itemView, onMenuItemClick)
            }
        }
    }

    fun addItem(item: MenuModel) {
        dataset.add(item)
    }

    fun clearData() {
        dataset.clear()
    }

    override fun getItemCount() = dataset.size
}
