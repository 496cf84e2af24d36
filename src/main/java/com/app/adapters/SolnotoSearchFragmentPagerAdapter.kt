/*
 * Pages a single search fragment titled with the search description string; refreshSearch asks the
 * fragment registered for page 0 to run its search again, and does nothing if none is registered
 * or it isn't a ZNSearchFragment.
 */
package com.app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.app.search.ZNSearchFragment
import com.p74.player.R

import g0.KeyboardUtils

class SolnotoSearchFragmentPagerAdapter(fm: FragmentManager) : BaseFragmentStatePagerAdapter(fm) {

    override fun getCount() = 1

    override fun getItem(page: Int): Fragment = ZNSearchFragment()

    override fun getPageTitle(position: Int) = KeyboardUtils.getResource().getString(R.string.search_desc)

    fun refreshSearch() {
        (getRegisteredFragment(0) as? ZNSearchFragment)?.onSearchRequest()
    }
}
