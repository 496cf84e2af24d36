package com.app.search

import app.common.NetworkUtils
import app.common.TrackMapper
import app.network.ApiService
import com.app.App
import com.app.api.Artist
import com.app.data.dto.ArtistDto
import com.app.obrelio.MusicSetMapper
import common.Defaults
import history.SearchHistoryStorage
import items.ListItem
import items.LoadMoreItem
import items.MusicSetItem
import music.set.data.MusicSetsService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import java.net.URLEncoder

/**
 * Searches the service through [searchApi] for the typed query, page by page: the found tracks,
 * the artist that matches and the suggested queries; the music sets found are shown beside them,
 * with a row leading to all of them when there are more. The main screen records each query
 * searched; while the query is empty the search history is shown instead.
 */
class SearchPresenterImpl(
    private val searchRepository: SearchRepository,
    private val searchHistoryStorage: SearchHistoryStorage,
    private val searchApi: ApiService
) : SearchPresenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val trackMapper = TrackMapper()
    private val musicSetMapper = MusicSetMapper()

    private val musicSetsService: MusicSetsService by lazy {
        api.ApiServiceProvider.createMusicSetsService(App.getInstance().tokenDataSource)
    }
    private var musicSetsJob: Job? = null

    private var view: SearchContract.View? = null
    private var query = ""
    private val tracks = ArrayList<Track>()
    private var page = 0
    private var pagesCount = 0
    private var searchJob: Job? = null
    private var historyJob: Job? = null

    override fun attachView(view: SearchContract.View) {
        this.view = view
        if (query.isEmpty()) {
            loadHistory()
        } else if (tracks.isNotEmpty()) {
            view.hideSearchHistory()
            view.showSearchTracks(ArrayList(tracks))
        }
    }

    override fun detachView() {
        view = null
        historyJob?.cancel()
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
        musicSetsJob?.cancel()
        this.query = text
        tracks.clear()
        page = 0
        pagesCount = 0
        val view = view ?: return
        view.hideNotFound()
        view.hideErrorMessage()
        view.clearSearchTracks()
        if (text.isEmpty()) {
            view.showArtist(null)
            view.showSuggests(emptyList())
            view.showMusicSets(emptyList())
            loadHistory()
            return
        }
        view.hideSearchHistory()
        view.showLoadingProgress()
        loadPage(1)
        loadMusicSets(text)
    }

    override fun loadMore() {
        if (query.isEmpty() || page >= pagesCount || searchJob?.isActive == true) return
        view?.showOnLoadMoreProgress(tracks.size)
        loadPage(page + 1)
    }

    override fun clearSearchHistory() {
        searchHistoryStorage.clear()
    }

    private fun loadHistory() {
        historyJob?.cancel()
        historyJob = scope.launch {
            val history = try {
                searchHistoryStorage.getHistory()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            view?.showSearchHistory(history)
        }
    }

    private fun loadPage(nextPage: Int) {
        val text = query
        searchJob = scope.launch {
            val response = try {
                searchApi.search(URLEncoder.encode(text, "UTF-8"), nextPage.toString(), null, null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view?.hideLoadingProgress()
                if (NetworkUtils.isNetworkAvailable(App.getInstance())) {
                    view?.showUnknownError()
                } else {
                    view?.showNoInternetConnection()
                }
                return@launch
            }
            val view = view
            view?.hideLoadingProgress()
            page = nextPage
            pagesCount = response?.pagesCount ?: 0
            tracks.addAll(trackMapper.map(response?.tracks ?: emptyList()))
            if (view == null) return@launch
            if (nextPage == 1) {
                view.showArtist(response?.artist?.toArtist())
                view.showSuggests(response?.suggestList ?: emptyList())
                if (tracks.isEmpty() && response?.artist == null) {
                    view.showNotFound(text)
                    return@launch
                }
            }
            view.showSearchTracks(ArrayList(tracks))
        }
    }

    /**
     * The first page of the music sets found for [text]; a failed search shows none.
     */
    private fun loadMusicSets(text: String) {
        musicSetsJob = scope.launch {
            val items = try {
                val page = musicSetsService.searchMusicSets(
                    text, Defaults.FIRST_PAGE, Defaults.SEARCH_PAGE_SIZE
                )
                val found: MutableList<ListItem> = musicSetMapper.map(page.list).map { MusicSetItem(it) }.toMutableList()
                if (page.pagesCount > page.page) {
                    found.add(LoadMoreItem)
                }
                found
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutableListOf<ListItem>()
            }
            view?.showMusicSets(items)
        }
    }

    private fun ArtistDto.toArtist(): Artist = Artist().also {
        it.id = id.toLong()
        it.name = name
        it.imageUrl = imageUri
    }
}
