package app.search3

import android.content.Context
import android.os.Bundle
import app.common.NetworkUtils
import app.core.TrackDatabase
import app.network.ApiService
import app.playback.ItemMapper
import app.search.SearchResponse
import com.app.data.dto.ArtistDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import net.solnoto.core.model.dto.track.TrackDto
import java.net.URLEncoder

/**
 * Searches the service for the typed query page by page and keeps every query searched in the
 * search history, which is shown while the query is empty. A tap on a found track plays it
 * through the music service.
 */
class SearchPresenterImpl(
    private val context: Context,
    private val apiService: ApiService,
    private val trackDatabase: TrackDatabase,
    private val itemMapper: ItemMapper
) : SearchPresenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var view: SearchView? = null
    private var query: String = ""
    private val tracks = ArrayList<Track>()
    private var page = 0
    private var pagesCount = 0
    private var searchJob: Job? = null
    private var pageJob: Job? = null

    override fun attach(view: SearchView) {
        this.view = view
        if (query.isEmpty()) {
            loadHistory()
        } else if (tracks.isNotEmpty()) {
            view.showTracksView()
            view.showTracks(ArrayList(tracks))
        }
    }

    override fun detach() {
        view = null
        searchJob?.cancel()
        pageJob?.cancel()
    }

    override fun onResume() {
        if (query.isEmpty()) {
            loadHistory()
        }
    }

    /**
     * A blank query shows the search history again instead of searching.
     */
    override fun search(query: String) {
        val text = query.trim()
        searchJob?.cancel()
        pageJob?.cancel()
        this.query = text
        tracks.clear()
        page = 0
        pagesCount = 0
        val view = view ?: return
        view.hideStatusView()
        view.resetConnectionProblem()
        view.clearTracks()
        if (text.isEmpty()) {
            loadHistory()
            return
        }
        view.showTracksView()
        view.showProgress()
        searchJob = scope.launch {
            try {
                withContext(Dispatchers.IO) { trackDatabase.addSearchQuery(text) }
                val response = requestPage(text, 1)
                this@SearchPresenterImpl.view?.hideProgress()
                showFirstPage(text, response)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                this@SearchPresenterImpl.view?.hideProgress()
                showError()
            }
        }
    }

    override fun onScrolledToEnd() {
        if (query.isEmpty() || page >= pagesCount) return
        if (searchJob?.isActive == true || pageJob?.isActive == true) return
        val text = query
        val nextPage = page + 1
        view?.loadNextPage(nextPage)
        pageJob = scope.launch {
            try {
                val response = requestPage(text, nextPage)
                if (response != null) {
                    page = nextPage
                    pagesCount = response.pagesCount
                    tracks.addAll(response.tracks.map { it.toTrack() })
                }
                view?.showTracks(ArrayList(tracks))
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                view?.showTracks(ArrayList(tracks))
                showError()
            }
        }
    }

    override fun clearHistory() {
        scope.launch(Dispatchers.IO) { trackDatabase.clearSearchHistory() }
    }

    override fun onTrackClick(track: Track, withCounter: Boolean) {
        itemMapper.transportControls()?.playFromMediaId(track.id.toString(), null)
    }

    override fun onTrackPositionClick(track: Track, position: Int) {
        val extras = Bundle()
        extras.putInt(EXTRA_TRACK_POSITION, position)
        itemMapper.transportControls()?.playFromMediaId(track.id.toString(), extras)
    }

    /**
     * Stops the searches for good; the presenter is not used after this.
     */
    fun release() {
        view = null
        scope.cancel()
    }

    private suspend fun requestPage(text: String, pageNumber: Int): SearchResponse? =
        withContext(Dispatchers.IO) {
            // The service takes the query already encoded.
            apiService.search(URLEncoder.encode(text, "UTF-8"), pageNumber.toString(), null, null)
        }

    private fun showFirstPage(text: String, response: SearchResponse?) {
        val view = view ?: return
        if (response == null) {
            view.showNoResults(text)
            return
        }
        page = 1
        pagesCount = response.pagesCount
        tracks.addAll(response.tracks.map { it.toTrack() })
        val artist = response.artist?.toArtist()
        if (tracks.isEmpty() && artist == null) {
            view.showNoResults(text)
        } else {
            view.showArtist(artist)
            view.showTracks(ArrayList(tracks))
        }
        // The service finds no music sets with a track search.
        view.showMusicSets(null)
        view.onSuggestsLoaded(response.suggestList)
    }

    /**
     * Without a network the view shows that there is no internet, otherwise that the server
     * failed.
     */
    private fun showError() {
        val view = view ?: return
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showConnectionProblem()
        } else {
            view.hideConnectionProblem()
        }
    }

    private fun loadHistory() {
        scope.launch {
            val history = withContext(Dispatchers.IO) { trackDatabase.searchHistory }
            // Newest first, each query once.
            val queries = history.sortedByDescending { it.order }.map { it.query }.distinct()
            view?.showSearchHistory(queries)
        }
    }

    private fun TrackDto.toTrack(): Track {
        val track = Track(WHERE_FROM_SERVICE, id)
        track.title = name
        track.duration = duration
        track.imageUrl = trackImageUrl
        track.isArtistForeignAgent = isArtistForeignAgent
        track.artist = Artist(
            artistId, artistName,
            artistImageUrlSquare100, artistImageUrlSquare250,
            artistImageUrlSquare800, artistImageUrlTop917
        )
        return track
    }

    private fun ArtistDto.toArtist(): Artist =
        Artist(id.toLong(), name, smallImageUri, imageUri, bigImageUrl, imageUrlTop917)

    companion object {
        const val EXTRA_TRACK_POSITION = "extra_track_position"

        /**
         * Tracks the service returned (as opposed to local files).
         */
        private const val WHERE_FROM_SERVICE = 1
    }
}
