/*
 * Extends the state-saving fragment pager adapter with a position-indexed cache of the fragments
 * the pager currently holds. instantiateItem stores each fragment as the pager creates or restores
 * it, and destroyItem drops it before the base class removes it, so the cache follows the pager's
 * own page lifetime.
 */
package app.common

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class CachedFragmentPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, 1) {

    private val fragmentCache = SparseArray<Fragment>()

    /**
     * Returns null for a position that has not been instantiated yet or has already been
     * destroyed.
     */
    fun getCachedFragment(position: Int): Fragment? {
        return fragmentCache[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentCache.put(position, fragment)
        return fragment
    }

}
