/*
 * Maps each pager position to a section fragment and a tab title by comparing it with the
 * positions of MainSection and ExtraSections entries. ContentTopFragment and the popular title are
 * the fallback for any unmatched position. The page count is the number of MainSection values, so
 * pages are only requested for positions in that range. A page being destroyed is removed from the
 * fragment manager before the base adapter's own cleanup runs.
 */
package app.adapters

import com.app.ui.genre.GenresParentFragment

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.common.NetworkUtils

import app.common.CachedFragmentPagerAdapter

import app.main.HomeFragment

import com.app.obrelio.ui.MusicSetsFragment

import com.p74.player.R

import dailyplaylist.DailyPlaylistFragment

import com.app.ui.top.ContentTopFragment

import sections.ExtraSections
import sections.MainSection

class SectionsPagerAdapter(private val fragmentManager: FragmentManager) : CachedFragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return MainSection.values().size
    }

    /**
     * Checks run in order, so the first match wins if two sections share a position: daily
     * playlist, woman, list, genres and fresh.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return if (position == ExtraSections.dailyPlaylistSection().position) {
            DailyPlaylistFragment()
        } else if (position == ExtraSections.womanSection().position) {
            MusicSetsFragment.newInstanceForCompilation("woman")
        } else if (position == MainSection.SECTION_OBRELIO_LIST.position) {
            MusicSetsFragment()
        } else if (position == MainSection.SECTION_GENRES.position) {
            GenresParentFragment()
        } else if (position == MainSection.SECTION_FRESH.position) {
            HomeFragment()
        } else {
            ContentTopFragment()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, fragment: Any) {
        // The removal commits synchronously and tolerates state loss, so the fragment is already
        // gone from the manager when the base destroyItem runs.
        fragmentManager.beginTransaction().remove(fragment as Fragment).commitNowAllowingStateLoss()
        super.destroyItem(container, position, fragment)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == ExtraSections.dailyPlaylistSection().position) {
            NetworkUtils.getContext().getString(R.string.hamburger_menu_daily_playlist)
        } else if (position == MainSection.SECTION_OBRELIO_LIST.position) {
            NetworkUtils.getContext().getString(R.string.tab_title_obrelio)
        } else if (position == MainSection.SECTION_GENRES.position) {
            NetworkUtils.getContext().getString(R.string.tab_title_genres)
        } else if (position == MainSection.SECTION_FRESH.position) {
            NetworkUtils.getContext().getString(R.string.tab_title_fresh)
        }else if (position == ExtraSections.womanSection().position) {
            NetworkUtils.getContext().getString(R.string.tab_title_woman_compilation)
        } else {
            // Any position not matched above gets the popular title, the same fallback case where
            // getItem returns ContentTopFragment.
            NetworkUtils.getContext().getString(R.string.tab_title_popular)
        }
    }
}
