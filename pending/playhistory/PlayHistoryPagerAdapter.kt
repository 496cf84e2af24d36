/*
 * Serves a single page whose fragment is created together with the adapter, so createFragment
 * returns that same instance for any position. The title is the same string whatever the position.
 * refresh and setFilterTextView forward to that fragment and silently swallow any exception it
 * throws.
 */
package playhistory

import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.NetworkUtils
import app.common.CachedFragmentPagerAdapter
import com.p74.player.R

class PlayHistoryPagerAdapter(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {

    private val fragment: PlayHistoryFragment = PlayHistoryFragment()

    override fun getPageTitle(position: Int): CharSequence? {
        return NetworkUtils.appContext.getString(R.string.play_history_title)
    }

    override fun createFragment(position: Int): Fragment {
        return fragment
    }

    override fun getCount(): Int {
        return 1
    }

    fun refresh() {
        try {
            fragment.reloadList()
        } catch (e: Exception) {
        }
    }


    fun setFilterTextView(textView: AutoCompleteTextView?) {
        try {
            fragment.setFilterTextView(textView)
        } catch (e: Exception) {
        }
    }
}
