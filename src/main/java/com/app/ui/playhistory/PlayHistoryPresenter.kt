package com.app.ui.playhistory

import app.core.TrackDatabase
import app.pagination.PageLoader
import com.app.ui.ContentContract
import com.app.ui.TrackListContentPresenter
import listeners.TrackClickListener
import music.MusicServiceConnection
import net.solnoto.core.model.Track
import playhistory.PlayHistoryRepository
import response.ErrorResponse2

/**
 * The listening history: the tracks played, newest first, narrowed to the search text when one is
 * set. A tapped track plays among the history's tracks.
 */
class PlayHistoryPresenter(
    private val playHistoryRepository: PlayHistoryRepository,
    private val musicServiceConnection: MusicServiceConnection,
    trackClickListener: TrackClickListener
) : TrackListContentPresenter<ContentContract.IFilteredContentView>(trackClickListener) {

    private var loader: PageLoader<Track>? = null

    override suspend fun loadPage(page: Int): Page {
        if (page > 1) {
            val loader = loader ?: return Page(emptyList(), false)
            val more = loader.loadMore()?.data ?: emptyList()
            return Page(more, loader.hasMore())
        }
        val text = filter
        // The search text goes into the query escaped; without one the whole history loads.
        val searchText = if (text.isNullOrEmpty()) null else TrackDatabase.escapeSqlString(text)
        val result = playHistoryRepository.loadTrackList(searchText)
        val loader = result.data
        if (loader == null) {
            // Nothing played (or nothing matching) is an empty list, not a failure.
            val error = result.error
            if (error is ErrorResponse2 && error.code == 404) return Page(emptyList(), false)
            throw error ?: ErrorResponse2(-1)
        }
        this.loader = loader
        return Page(loader.pages, loader.hasMore())
    }

    override fun currentMediaId(): String? =
        musicServiceConnection.metadata.value?.description?.mediaId
}
