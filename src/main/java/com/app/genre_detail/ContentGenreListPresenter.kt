/*
 * Supplies pages of one genre's tracks to the shared content-list presenter, which also receives
 * the play-queue, play/pause and download handlers. fetchPage asks the TrackSource for the given
 * page of the genre and converts the result with asPagedResult. GenreDetailFragment builds the
 * presenter through the factory, passing the genre's url.
 */
package com.app.genre_detail

import paging.asPagedResult
import playqueue.ChangePlayQueueUseCase
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListPresenter
import app.ui.tracklist.ContentListView
import app.source2.TrackSource

class ContentGenreListPresenter(
    private val genre: String,
    getTracksForGenreUseCase: TrackSource,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener
) : BaseContentListPresenter<ContentListView>(
    changePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase,
    clickDownloadTrackUseCase
) {

    private val getTracksUseCase = getTracksForGenreUseCase

    override suspend fun fetchPage(page: Int) =
        getTracksUseCase.fetchTracks(genre, page).asPagedResult

    interface ContentGenreListPresenterFactory {
        fun create(genre: String): ContentGenreListPresenter
    }
}
