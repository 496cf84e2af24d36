/*
 * Supplies the three pages of the library pager: downloads, playlists and folders, at the fixed
 * positions in the companion object. getItem creates a new fragment on each call, and titles are
 * read from string resources through KeyboardUtils.getResource(). Any position outside 0 to 2
 * falls back to the downloads fragment and title.
 */
package com.app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.my_music.download_page.DownloadFragment
import com.app.my_music.folder_page.FolderFragment
import com.app.my_music.playlist_page.presentation.view.PlaylistFragment
import com.p74.player.R
import g0.KeyboardUtils

class PlayListFragmentPagerAdapter(fm: FragmentManager) : BaseFragmentStatePagerAdapter(fm) {

    companion object {
        /**
         * Must equal the number of positions handled by getItem and getPageTitle, or the pager
         * would request a page that maps to the downloads fallback.
         */
        private const val PAGE_COUNT = 3
        const val DOWNLOAD_FRAGMENT_POSITION = 0
        const val PLAYLISTS_FRAGMENT_POSITION = 1
        const val FOLDER_FRAGMENT_POSITION = 2
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    /**
     * A new fragment instance is returned on every call.
     */
    override fun getItem(page: Int): Fragment {
        return when (page) {
            DOWNLOAD_FRAGMENT_POSITION -> DownloadFragment()
            PLAYLISTS_FRAGMENT_POSITION -> PlaylistFragment()
            FOLDER_FRAGMENT_POSITION -> FolderFragment()
            else -> DownloadFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            DOWNLOAD_FRAGMENT_POSITION ->
                KeyboardUtils.getResource().getString(R.string.tab_title_downloads)
            PLAYLISTS_FRAGMENT_POSITION ->
                KeyboardUtils.getResource().getString(R.string.tab_title_playlists)
            FOLDER_FRAGMENT_POSITION ->
                KeyboardUtils.getResource().getString(R.string.tab_title_folders)
            else ->
                KeyboardUtils.getResource().getString(R.string.tab_title_downloads)
        }
    }
}
