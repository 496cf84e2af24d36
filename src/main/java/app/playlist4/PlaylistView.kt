/*
 * Contract a playlist screen implements for its controller. It extends LifecycleOwner, so
 * subscriptions can be tied to the screen's lifecycle. It exposes search input as an RxJava
 * Observable of query strings, along with the current tracks and user info. Toggle methods switch
 * between the progress, retry, empty and content displays.
 */
package app.playlist4

import androidx.lifecycle.LifecycleOwner
import com.app.data.source.PlaylistUserInfo
import io.reactivex.rxjava3.core.Observable
import net.solnoto.core.model.Track

interface PlaylistView : LifecycleOwner {

    val searchQueryFlow: Observable<String>
    val state: Int
    val playlistUserInfo: PlaylistUserInfo
    val tracks: List<Track>

    fun refreshTracks()
    fun clearSearch()
    fun close()
    fun isSelectionMode(): Boolean

    fun hideRetry()
    fun showRetry()
    fun setPlaylistUserInfo(playlistUserInfo: PlaylistUserInfo?)
    fun hideProgress()
    fun showSearchResult(searchResult: ArrayList<Track>)
    fun onDeleteClicked()
    fun showDeleteDialog()
    fun showSectionTitle(sectionTitle: String)
    fun showMessage(stringId: Int)
    fun showEmptyState()
    fun showContent()
    fun showProgress()
    fun showTracks(tracks: List<Track>)
    fun clearTracks()
}
