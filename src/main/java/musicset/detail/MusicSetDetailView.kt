package musicset.detail

import androidx.lifecycle.LifecycleOwner
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet

/**
 * The music set screen as its presenter drives it. It is a LifecycleOwner, so the presenter's
 * loads run in its lifecycle scope.
 */
interface MusicSetDetailView : LifecycleOwner {

    /**
     * The tracks the screen shows.
     */
    fun getTracks(): List<Track>

    /**
     * Shows the tracks of the music set.
     */
    fun updateTracks(tracks: List<Track>)

    fun showMusicSet(musicSet: MusicSet)

    /**
     * Nothing is left to download: the tracks are downloaded or still downloading.
     */
    fun showDownloadYet()

    /**
     * The set's tracks may not be downloaded.
     */
    fun showDownloadDisabled()

    /**
     * A page of tracks arrived.
     */
    fun onPageLoaded()

    fun showProgress()

    fun hideProgress()

    /**
     * Takes away a shown error message.
     */
    fun hideEmptyContainer()

    /**
     * The music set does not exist.
     */
    fun showNotFound()

    /**
     * The music set could not be loaded; the message depends on the connection.
     */
    fun updateConnectionState()
}
