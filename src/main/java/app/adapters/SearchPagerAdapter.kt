/*
 * Backs a one-page pager holding a new SearchFragment, titled from the search_desc string
 * resource.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.common.NetworkUtils

import app.common.CachedFragmentPagerAdapter

import app.search3.SearchFragment

import com.p74.player.R

class SearchPagerAdapter(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Fragment {
        return SearchFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return NetworkUtils.getContext().getString(R.string.search_desc)
    }

    /**
     * Re-runs the search only when the base adapter's cached fragment for page 0 is a
     * SearchFragment; any other result is ignored.
     */
    fun refreshSearchResults() {
        val fragment = getCachedFragment(0)
        if (fragment is SearchFragment) {
            fragment.submitSearch()
        }
    }
}
