/*
 * Forwards only tab reselection from a TabLayout to an optional callback, ignoring selection and
 * unselection events.
 */
package app.ui.tracklist

import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {

    private var callback: TabReselectListener? = null

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Do nothing
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        callback?.onTabReselected()
    }

    /**
     * Passing null clears the callback, so later reselections do nothing.
     */
    fun setCallback(callback: TabReselectListener?) {
        this.callback = callback
    }

    interface TabReselectListener {
        fun onTabReselected()
    }
}
