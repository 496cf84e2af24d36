package app.feed.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.CachedFragmentPagerAdapter
import app.utils.appContext
import com.p74.player.R

/**
 * Feed has a single page, so getItem ignores position and builds a new FeedFragment, and every
 * position gets the same title.
 */
internal class FeedPagerAdapter(fm: FragmentManager) :
    CachedFragmentPagerAdapter(fm) {

    /**
     * Get fragment as a tab.
     *
     * @param position fragment position.
     * @return fragment.
     */
    override fun getItem(position: Int): Fragment {
        return FeedFragment()
    }

    /**
     * Get count of fragments for this adapter.
     *
     * @return fragments count.
     */
    override fun getCount(): Int {
        return 1
    }

    /**
     * Get page title.
     *
     * @param position page position.
     * @return title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return appContext().getString(R.string.hamburger_menu_feed)
    }
}
