/*
 * Serves a single page, titled play_history_title, to a fragment state pager. One
 * PlayHistoryFragment is created with the adapter and returned for every position. clearData and
 * setAutocompleteTextView forward to that same instance. Any exception from these forwarded calls
 * is logged with Logger.error and not rethrown, so callers never see the failure.
 */
package com.app.adapters.playhistory

import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.adapters.BaseFragmentStatePagerAdapter
import com.app.ui.playhistory.PlayHistoryFragment
import com.p74.player.R
import g0.KeyboardUtils
import com.app.Logger

class PlayHistoryPageAdapter(fm: FragmentManager) :
    BaseFragmentStatePagerAdapter(fm) {

    /**
     * This one instance is shared by getItem and both forwarding methods.
     */
    private val fragment = PlayHistoryFragment()

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Fragment {
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val context = KeyboardUtils.getAppContext()
        return context.getString(R.string.play_history_title)
    }

    fun clearData() {
        try {
            fragment.clearData()
        }catch (e: Exception){
            Logger.error(this, e)
        }
    }

    fun setAutocompleteTextView(autocompleteTextView: AutoCompleteTextView?) {
        try {
            fragment.setFilterTextView(autocompleteTextView)
        }catch (e: Exception) {
            Logger.error(this, e)
        }
    }
}
