package app.di.component

import android.os.Bundle
import app.track.click.DownloadTrackClickListener
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import com.app.ui.fragments.SolnotoListFragment
import com.app.ui.playhistory.PlayHistoryPresenter
import listeners.TrackClickListener
import music.MusicServiceConnection
import net.solnoto.core.model.Track
import playhistory.PlayHistoryRepository

/**
 * The presenters of the list screens that take them from the application.
 */
interface PresenterComponent {

    /**
     * A new presenter of the listening history.
     */
    fun playHistoryPresenter(): ContentPresenter<ContentContract.IFilteredContentView>
}

/**
 * The presenters over the application's play history, its music service connection and its
 * download handling.
 */
class PresenterComponentImpl(
    private val playHistoryRepository: PlayHistoryRepository,
    private val musicServiceConnection: MusicServiceConnection,
    private val downloadTrackClickListener: DownloadTrackClickListener
) : PresenterComponent {

    override fun playHistoryPresenter(): ContentPresenter<ContentContract.IFilteredContentView> =
        PlayHistoryPresenter(playHistoryRepository, musicServiceConnection, trackClickListener())

    /**
     * A download tap goes to the download handling; a row tap plays the track, with its position
     * in the list.
     */
    private fun trackClickListener(): TrackClickListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            downloadTrackClickListener.clickedOnDownloadTrack(track, withCounter)
        }

        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
            val extras = Bundle()
            extras.putInt(SolnotoListFragment.EXTRA_TRACK_POSITION, position)
            musicServiceConnection.transportControls()?.playFromMediaId(track.id.toString(), extras)
        }
    }
}
