package navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.personinfo.PersonInfoInteractor
import com.app.navigation_view.holder.BaseNavigationViewHolder
import com.app.navigation_view.holder.LoginViewNavigationHolder
import com.p74.player.R
import drawer.NavigationDisabledItemIndexInteractor
import header.NavigationHeader
import menu.MenuModel
import menu.MenuModels

/**
 * Drives the main screen's navigation drawer: the account row on top, then the menu items. An item
 * is reported by its index, which is the type code of its [MenuModel]. Each of the two main screens
 * handles its own indexes, so the items are those of the screen that hosts the drawer.
 */
class NavigationViewController(
    private val drawerLayout: DrawerLayout,
    private val menuItemClickListener: MenuItemClickListener,
    private val navigationCallbacks: NavigationHeader.Callbacks,
    private val personInfoInteractor: PersonInfoInteractor,
    private val navigationDisabledItemIndexInteractor: NavigationDisabledItemIndexInteractor
) {

    fun interface MenuItemClickListener {
        fun onMenuItemClick(itemIndex: Int)
    }

    private val adapter = NavigationAdapter()

    private val isOlderMainScreen = drawerLayout.context is com.app.activity.MainActivity

    /**
     * The index of the highlighted item; Int.MIN_VALUE, no item's index, highlights none.
     */
    private var selectedIndex = Int.MIN_VALUE

    init {
        val navigationView = drawerLayout.findViewById<RecyclerView>(R.id.navigation_view)
        navigationView.layoutManager = LinearLayoutManager(drawerLayout.context)
        navigationView.adapter = adapter
        updateMenu()
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun isDrawerOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

    fun addDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout.addDrawerListener(listener)
    }

    fun removeDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout.removeDrawerListener(listener)
    }

    fun selectItem(itemIndex: Int) {
        selectedIndex = itemIndex
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the items, leaving out the one the interactor disables, and the account row. The
     * disabled index is the older screen's log out item; the launcher has no such item.
     */
    fun updateMenu() {
        if (isOlderMainScreen) {
            val disabledIndex = navigationDisabledItemIndexInteractor()
            adapter.items = OLDER_MENU_ITEMS.filter { it.type() != disabledIndex }
        } else {
            adapter.items = MENU_ITEMS
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The premium item has been seen in the open drawer, so it no longer asks for attention.
     */
    fun markPremiumNotified() {
        AppPreferences.setPremiumNotified(drawerLayout.context, true)
        updateMenu()
    }

    private inner class NavigationAdapter : RecyclerView.Adapter<BaseNavigationViewHolder>() {

        var items: List<MenuModel> = emptyList()

        private val itemClickListener = MenuModels.ItemClickListener { index ->
            menuItemClickListener.onMenuItemClick(index)
        }

        private val loginClickListener = object : LoginViewNavigationHolder.LoginClickListener {
            override fun onSignedInClick() {
                navigationCallbacks.onUserInfoClick()
            }

            override fun onSignInClick() {
                navigationCallbacks.onSignInClick()
            }
        }

        // The account row is position 0; the menu items follow it.
        override fun getItemCount(): Int = items.size + 1

        override fun getItemViewType(position: Int): Int =
            if (position == 0) ACCOUNT_ROW else ITEM_ROW

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNavigationViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == ACCOUNT_ROW) {
                val itemView = inflater.inflate(R.layout.navigation_view_login_btn, parent, false)
                LoginViewNavigationHolder(itemView, loginClickListener, personInfoInteractor)
            } else {
                val itemView = inflater.inflate(R.layout.navigation_view_row, parent, false)
                BaseNavigationViewHolder(itemView, itemClickListener)
            }
        }

        override fun onBindViewHolder(holder: BaseNavigationViewHolder, position: Int) {
            if (position == 0) {
                holder.bindData(ACCOUNT_MODEL, selectedIndex)
            } else {
                holder.bindData(items[position - 1], selectedIndex)
            }
        }
    }

    private companion object {
        const val ACCOUNT_ROW = 0
        const val ITEM_ROW = 1

        // The account row reports no index of its own; only its button reacts.
        val ACCOUNT_MODEL = MenuModel(-2, R.string.hamburger_menu_log_in)

        // In drawer order. The indexes are those the launcher (com.app.ui.activity.MainActivity)
        // handles.
        val MENU_ITEMS = listOf(
            MenuModel(-1, R.string.hamburger_menu_feed),
            MenuModel(0, R.string.hamburger_menu_home),
            MenuModel(1, R.string.hamburger_menu_my_music),
            MenuModel(2, R.string.hamburger_menu_listened_to),
            MenuModel(4, R.string.hamburger_menu_subscribe),
            MenuModel(5, R.string.hamburger_menu_settings),
            MenuModel(7, R.string.hamburger_menu_support),
            MenuModel(3, R.string.hamburger_menu_feedback),
            MenuModel(6, R.string.hamburger_menu_rate),
            MenuModel(-3, R.string.hamburger_menu_site)
        )

        // In drawer order. The indexes are those the older main screen (com.app.activity.MainActivity)
        // handles.
        val OLDER_MENU_ITEMS = listOf(
            MenuModel(-1, R.string.hamburger_menu_feed),
            MenuModel(0, R.string.hamburger_menu_home),
            MenuModel(1, R.string.hamburger_menu_my_music),
            MenuModel(2, R.string.hamburger_menu_listened_to),
            MenuModel(3, R.string.hamburger_menu_premium),
            MenuModel(7, R.string.hamburger_menu_faq),
            MenuModel(5, R.string.hamburger_menu_settings),
            MenuModel(8, R.string.hamburger_menu_support),
            MenuModel(4, R.string.hamburger_menu_rate),
            MenuModel(-3, R.string.hamburger_menu_site),
            MenuModel(6, R.string.hamburger_menu_log_out)
        )
    }
}
