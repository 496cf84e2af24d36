package presenters

import android.support.v4.media.session.MediaControllerCompat
import com.app.ui.ContentContract
import com.app.ui.TrackListContentPresenter
import interactor.MainMusicInteractor
import listeners.TrackClickListener

/**
 * The top tracks list, page by page; the playing track is read from the music service's
 * [mediaController].
 */
class ContentTopPresenter(
    private val mainMusicInteractor: MainMusicInteractor,
    private val mediaController: MediaControllerCompat?,
    trackClickListener: TrackClickListener
) : TrackListContentPresenter<ContentContract.IContentView>(trackClickListener) {

    override suspend fun loadPage(page: Int): Page = mainMusicInteractor.loadTopTracks(page)

    override fun currentMediaId(): String? = mediaController?.metadata?.description?.mediaId
}
