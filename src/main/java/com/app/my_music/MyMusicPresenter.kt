package com.app.my_music

import androidx.lifecycle.lifecycleScope
import app.downloaded_tracks.DownloadedTracksRepositoryApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import response.ErrorResponse2
import resource.Resource
import app.downloaded_tracks.DownloadedTracksPaginationList

/**
 * Loads the stored tracks of the My Music pages. The page type picks the order or the filter
 * (the codes of [MyMusicFragment]'s companion), and a search query narrows the tracks down.
 */
class MyMusicPresenter(
    private val downloadedTracksRepository: DownloadedTracksRepositoryApi
) {

    private var view: IMyMusicFragment? = null
    private var loadJob: Job? = null

    fun attach(view: IMyMusicFragment) {
        this.view = view
    }

    /**
     * Drops the view and the load still running for it.
     */
    fun release() {
        loadJob?.cancel()
        view = null
    }

    fun loadTracks(pageType: Int, query: String?) {
        loadPage(pageType, query)
    }

    /**
     * Forgets the random order, so the next random page is shuffled anew.
     */
    fun clearItems() {
        downloadedTracksRepository.clearCache()
    }

    fun loadPage(pageType: Int, query: String?) {
        val view = view ?: return
        // A newer load replaces the one still running, so an older result never shows last.
        loadJob?.cancel()
        view.showLoadingProgress()
        loadJob = view.lifecycleScope.launch {
            val resource = load(pageType, query)
            view.hideLoadingProgress()
            view.stopLayoutRefresh()
            val tracks = resource.data?.tracks?.pages
            when {
                !tracks.isNullOrEmpty() -> {
                    view.hideContainerWithError()
                    view.showFilter()
                    view.setTracksToLocalTracksAdapter(tracks)
                    if (!query.isNullOrEmpty()) view.showOnlineSearchSection(tracks)
                }
                // Nothing stored matches: the list empties, and a search offers to search online.
                tracks != null || isNotFound(resource.exception) -> {
                    view.setTracksToLocalTracksAdapter(emptyList())
                    if (!query.isNullOrEmpty()) {
                        view.showOnlineSearchSection(emptyList())
                    } else {
                        // The sort button stays while a sort or filter is chosen, so it can be
                        // undone.
                        if (pageType == MyMusicFragment.PLAY_LIST_DOWNLOAD) view.hideFilter()
                        view.showNotFoundError()
                    }
                }
                else -> view.showUnknownError()
            }
        }
    }

    private suspend fun load(pageType: Int, query: String?): Resource<DownloadedTracksPaginationList> =
        when (pageType) {
            MyMusicFragment.PLAY_LIST_POPULAR ->
                downloadedTracksRepository.getDownloadedTracksWithPopularSort(query)
            MyMusicFragment.PLAY_LIST_RANDOM ->
                downloadedTracksRepository.getDownloadedTracksWithRandomSort(query)
            MyMusicFragment.PLAY_LIST_ARTIST ->
                downloadedTracksRepository.getDownloadedTracksWithArtistSort(query)
            MyMusicFragment.PLAY_LIST_USERS_TRACKS ->
                downloadedTracksRepository.getDownloadedTracksWithFromDeviceFilter(query)
            MyMusicFragment.PLAY_LIST_CACHED_TRACKS ->
                downloadedTracksRepository.getDownloadedTracksWithCachedFilter(query)
            MyMusicFragment.PLAY_LIST_SOLNOTO_TRACKS ->
                downloadedTracksRepository.getDownloadedTracksWithFromServiceFilter(query)
            // PLAY_LIST_DOWNLOAD and any other code: the newest downloads first.
            else -> downloadedTracksRepository.getDownloadedTracksWithIdSort(query)
        }

    /**
     * The track store reports a query without rows as error 404.
     */
    private fun isNotFound(exception: Throwable?): Boolean =
        exception is ErrorResponse2 && exception.code == 404
}
