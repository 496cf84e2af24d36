package com.app.liveset.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.App
import com.app.liveset.ui.tracks.TracksFragment
import com.app.liveset.ui.votes.VotesFragment
import com.app.livesets.model.ActiveLiveSet
import com.p74.player.R

/**
 * The live set's tabs: votes (page 0) and tracks (page 1). A recreated screen's pager shows the
 * tabs that the fragment manager restored, so [getFragment] returns those when there are any.
 */
class LiveSetPagerAdapter(private val fragmentManager: FragmentManager, liveSet: ActiveLiveSet) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: List<Fragment> = listOf(VotesFragment(), TracksFragment())
    private val titles = listOf(R.string.live_set_tab_votes, R.string.live_set_tab_tracks)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = App.instance.getString(titles[position])

    fun getFragment(position: Int): Fragment =
        fragmentManager.fragments.firstOrNull { it.javaClass == fragments[position].javaClass } ?: fragments[position]
}
