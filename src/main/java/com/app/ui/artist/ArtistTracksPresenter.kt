package com.app.ui.artist

import android.support.v4.media.session.MediaControllerCompat
import app.artist.pagination.ArtistTracksRepository
import com.app.ui.ContentContract
import com.app.ui.TrackListContentPresenter
import listeners.TrackClickListener

/**
 * The tracks of the artist [artistId], page by page; the playing track is read from the music
 * service's [musicService] controller. A failed page is thrown, so the loading ends.
 */
class ArtistTracksPresenter(
    private val artistId: Long,
    private val artistTracksRepository: ArtistTracksRepository,
    private val musicService: MediaControllerCompat?,
    trackClickListener: TrackClickListener
) : TrackListContentPresenter<ContentContract.IContentView>(trackClickListener) {

    override suspend fun loadPage(page: Int): Page {
        val result = artistTracksRepository.loadArtistTracks(artistId, page)
        val loader = result.data ?: throw (result.error ?: Exception(result.message))
        return Page(loader.pages, loader.hasMore())
    }

    override fun currentMediaId(): String? = musicService?.metadata?.description?.mediaId
}
