/*
 * Pager adapter with exactly one page, a feed fragment titled with the feed menu string resource.
 */
package com.app.feed.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.adapters.BaseFragmentStatePagerAdapter
import com.p74.player.R
import app.feed.ui.FeedFragment
import g0.KeyboardUtils

class FeedElementPageAdapter(fm: FragmentManager) :
  BaseFragmentStatePagerAdapter(fm) {

  override fun getCount() = 1

  override fun getItem(position: Int): Fragment {
    // Builds a new fragment on every call; with a count of 1 only position 0 is requested.
    return FeedFragment()
  }

  override fun getPageTitle(position: Int): CharSequence {
    return KeyboardUtils.getResource().getString(R.string.hamburger_menu_feed)
  }

}
