package com.app.ui

import com.google.android.material.tabs.TabLayout

/**
 * Watches the main screen's tabs: a tap on the tab already selected is passed to the page that
 * registered as scroll listener, so it can scroll to its current item.
 */
class MainTabsController : TabLayout.OnTabSelectedListener {

    /**
     * A page that reacts to its tab being tapped again.
     */
    interface TabScrollListener {
        fun onTabReselected()
    }

    private var tabScrollListener: TabScrollListener? = null

    /**
     * Only one page listens at a time; null stops passing reselections on.
     */
    fun setTabScrollListener(listener: TabScrollListener?) {
        tabScrollListener = listener
    }

    override fun onTabSelected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) {
        tabScrollListener?.onTabReselected()
    }
}
