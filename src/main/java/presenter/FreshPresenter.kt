package presenter

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import com.app.ui.ContentContract
import com.app.ui.TrackListContentPresenter
import interactor.MainMusicInteractor
import listeners.TrackClickListener

/**
 * The fresh tracks list, page by page.
 */
class FreshPresenter(
    private val mainMusicInteractor: MainMusicInteractor,
    private val nowPlaying: LiveData<MediaMetadataCompat>,
    trackClickListener: TrackClickListener
) : TrackListContentPresenter<ContentContract.IContentView>(trackClickListener) {

    override suspend fun loadPage(page: Int): Page = mainMusicInteractor.loadFreshTracks(page)

    override fun currentMediaId(): String? = nowPlaying.value?.description?.mediaId
}
