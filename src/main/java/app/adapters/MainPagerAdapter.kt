/*
 * Supplies the three main pager tabs (downloads, playlists and folders) with titles read from app
 * resources and a new fragment for each position. Any position outside 0 to 2 falls back to the
 * downloads title and fragment.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.NetworkUtils
import app.common.CachedFragmentPagerAdapter
import app.folder.FolderFragment
import app.inject.MyMusicFragment
import com.app.my_music.playlist_page.presentation.view.PlaylistFragment
import com.p74.player.R

class MainPagerAdapter(
    fm: FragmentManager
) : CachedFragmentPagerAdapter(fm) {
    /**
     * Must match the number of positions handled in getPageTitle and getItem.
     */
    override fun getCount(): Int = 3

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> NetworkUtils.getAppContext().getString(R.string.tab_title_downloads)
            1 -> NetworkUtils.getAppContext().getString(R.string.tab_title_playlists)
            2 -> NetworkUtils.getAppContext().getString(R.string.tab_title_folders)
            else -> NetworkUtils.getAppContext().getString(R.string.tab_title_downloads)
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyMusicFragment()
            1 -> PlaylistFragment()
            2 -> FolderFragment()
            else -> MyMusicFragment()
        }
    }
}
