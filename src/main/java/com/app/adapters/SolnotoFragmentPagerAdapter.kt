/*
 * Supplies the main screen's pager pages. Each page index is compared with section positions from
 * SpecialSections and SectionId to pick that page's fragment and title, and an index matching none
 * of them gets the top content fragment and the popular title. The page count is the number of
 * SectionId values. A destroyed page's fragment is removed from the fragment manager at once,
 * before the base class handles the removal.
 */
package com.app.adapters

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.app.daily_playlist.ui.DailyPlaylistFragment
import com.app.obrelio.MusicSetListFragment
import com.app.ui.fresh.ContentFreshFragment
import com.app.ui.genre.GenresParentFragment
import com.app.ui.top.ContentTopFragment
import com.p74.player.R

import g0.KeyboardUtils

import section.SectionId
import section.SpecialSections

class SolnotoFragmentPagerAdapter(private val fragmentManager: FragmentManager) : BaseFragmentStatePagerAdapter(fragmentManager) {

    /**
     * Conditions are tried top to bottom and the first match wins, so if two sections report the
     * same position the earlier line decides.
     */
    override fun getItem(page: Int): Fragment = when {
        (page == SpecialSections.sections.dailyPlaylist().position) -> DailyPlaylistFragment()
        (page == SpecialSections.sections.womanCompilation().position) -> MusicSetListFragment.newCompilationInstance("woman")
        (page == SectionId.SECTION_OBRELIO_LIST.position) -> MusicSetListFragment()
        (page == SectionId.SECTION_GENRES.position) -> GenresParentFragment()
        (page == SectionId.SECTION_FRESH.position) -> ContentFreshFragment()
        else -> ContentTopFragment()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // commitNowAllowingStateLoss runs the removal synchronously and doesn't throw if the
        // manager's state has already been saved.
        fragmentManager.beginTransaction().remove(`object` as Fragment).commitNowAllowingStateLoss()
        super.destroyItem(container, position, `object`)
    }

    override fun getPageTitle(position: Int) = when {
        (position == SpecialSections.sections.dailyPlaylist().position) -> KeyboardUtils.getResource().getString(R.string.hamburger_menu_daily_playlist)
        (position == SectionId.SECTION_OBRELIO_LIST.position) -> KeyboardUtils.getResource().getString(R.string.tab_title_obrelio)
        (position == SectionId.SECTION_GENRES.position) -> KeyboardUtils.getResource().getString(R.string.tab_title_genres)
        (position == SectionId.SECTION_FRESH.position) -> KeyboardUtils.getResource().getString(R.string.tab_title_fresh)
        (position == SpecialSections.sections.womanCompilation().position) -> KeyboardUtils.getResource().getString(R.string.tab_title_woman_compilation)
        else -> KeyboardUtils.getResource().getString(R.string.tab_title_popular)
    }

    override fun getCount() = SectionId.values().size

}
