package com.app.ui.genre

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import com.app.ui.ContentContract
import com.app.ui.TrackListContentPresenter
import interactor.MainMusicInteractor
import listeners.TrackClickListener

/**
 * The tracks of the genre [genreId], page by page.
 */
class GenrePresenter(
    private val mainMusicInteractor: MainMusicInteractor,
    private val genreId: String,
    private val nowPlaying: LiveData<MediaMetadataCompat>,
    trackClickListener: TrackClickListener
) : TrackListContentPresenter<ContentContract.IContentView>(trackClickListener) {

    override suspend fun loadPage(page: Int): Page = mainMusicInteractor.loadGenreTracks(genreId, page)

    override fun currentMediaId(): String? = nowPlaying.value?.description?.mediaId
}
