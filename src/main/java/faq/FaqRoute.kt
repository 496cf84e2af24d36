package faq

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.p74.player.R
import provider.AppProvider

/**
 * The main screen's questions-and-answers mode: one page with the list.
 */
class FaqRoute {

    fun createPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter =
        object : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = 1

            override fun getItem(position: Int): Fragment = FaqFragment()

            override fun getPageTitle(position: Int): CharSequence =
                AppProvider.appContext.getString(R.string.hamburger_menu_faq)
        }
}
