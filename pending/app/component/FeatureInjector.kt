/*
 * Declares a member-injection entry point for each screen class it imports, each taking the screen
 * instance to be injected, so the component implementing this interface, such as FeatureComponent
 * through inheritance, can serve every one of these screens from one place.
 */
package app.component

import app.genres.ui.GenresFragment
import app.main.HomeFragment
import app.folder.FolderFragment
import app.inject.MyMusicFragment
import com.app.playlist_detail.presentation.view.PlaylistDetailActivity
import app.tracklist.PlaylistsFragment
import com.app.genre_detail.GenreDetailFragment
import playhistory.PlayHistoryFragment

interface FeatureInjector {
    fun injectGenreDetailFragment(contentGenreFragment: GenreDetailFragment)
    fun injectGenresFragment(genresFragment: GenresFragment)
    fun injectDownloadFragment(downloadFragment: MyMusicFragment)
    fun injectFreshFragment(contentFreshFragment: HomeFragment)
    fun injectPlayHistoryFragment(playHistoryFragment: PlayHistoryFragment)
    fun injectPlaylistFragment(playlistFragment: PlaylistsFragment)
    fun injectFolderFragment(folderFragment: FolderFragment)
    fun injectPlaylistDetailActivity(playlistDetailActivity: PlaylistDetailActivity)
}
