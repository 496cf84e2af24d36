package playlists

import android.content.res.Resources
import app.playback.ItemMapper
import app.track.click.DownloadTrackClickListener
import com.app.Logger
import com.app.my_music.playlist_page.presentation.PlaylistsSearchContract
import com.p74.player.R
import contract.SearchContract
import datasource.LocalPlaylistSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.solnoto.core.model.Track
import repository.PlaylistRepository
import search.SearchItem
import java.util.concurrent.TimeUnit

/**
 * The search of the playlist page. While the search box holds text, the page shows the playlists
 * whose name matches it, then the playlists holding tracks that match it, with those tracks.
 */
class PlaylistSearchPresenter(
    private val localPlaylistSource: LocalPlaylistSource,
    private val playlistRepository: PlaylistRepository,
    private val downloadTrackClickListener: DownloadTrackClickListener,
    private val playerManager: ItemMapper,
    private val resources: Resources
) : SearchContract {

    private var view: PlaylistsSearchContract.View? = null
    private val disposables = CompositeDisposable()
    private val searchDisposables = CompositeDisposable()
    private var query: String = ""

    override fun attachView(view: PlaylistsSearchContract.View) {
        // A second attach (the page reattaches after creating a playlist) keeps one subscription.
        disposables.clear()
        this.view = view
        disposables.add(
            view.getSearchObservable()
                .debounce(SEARCH_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .map { it.trim() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text -> onQueryChanged(text) }
        )
    }

    override fun detachView() {
        disposables.clear()
        searchDisposables.clear()
        view = null
    }

    override fun isSearching(): Boolean = query.isNotEmpty()

    override fun onPlaylistsUpdated() {
        if (isSearching()) {
            search(query)
        }
    }

    override fun onTrackClick(track: Track, isLongClick: Boolean) {
        downloadTrackClickListener.clickedOnDownloadTrack(track, isLongClick)
    }

    override fun onTrackClickAtPosition(track: Track, position: Int, isLongClick: Boolean) {
        // The music service plays tracks by their id as media id.
        playerManager.transportControls()?.playFromMediaId(track.id.toString(), null)
    }

    private fun onQueryChanged(text: String) {
        query = text
        if (text.isEmpty()) {
            searchDisposables.clear()
            view?.hideSearchList()
        } else {
            search(text)
        }
    }

    private fun search(text: String) {
        // Only the newest query's results are shown.
        searchDisposables.clear()
        searchDisposables.add(
            Single.fromCallable {
                val playlists = localPlaylistSource.getPlaylists()
                val byName = localPlaylistSource.searchPlaylists(text)
                val byTracks = playlistRepository.searchPlaylistTracks(text, playlists)
                Pair<List<SearchItem>, List<SearchItem>>(byName, byTracks)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (byName, byTracks) -> showResults(byName, byTracks) },
                    { error -> Logger.error(TAG, error as? Exception ?: Exception(error)) }
                )
        )
    }

    private fun showResults(byName: List<SearchItem>, byTracks: List<SearchItem>) {
        val view = view ?: return
        // showSearchList starts from an empty list.
        view.showSearchList()
        if (byName.isNotEmpty()) {
            view.addSearchSection(resources.getString(R.string.tab_title_playlists))
            view.addSearchedItems(byName)
        }
        if (byTracks.isNotEmpty()) {
            view.addSearchSection(resources.getString(R.string.playlist_search_tracks_section))
            view.addSearchedItems(byTracks)
        }
    }

    companion object {
        private const val TAG = "PlaylistSearchPresenter"
        private const val SEARCH_DELAY_MILLIS = 300L
    }
}
