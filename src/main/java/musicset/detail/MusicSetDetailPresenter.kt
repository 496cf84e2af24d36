package musicset.detail

import android.content.Context
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Loads one music set, by id or by URL, for [MusicSetDetailView], plays and downloads its tracks.
 */
interface MusicSetDetailPresenter {

    fun attachView(view: MusicSetDetailView, context: Context)

    /**
     * Cancels the running loads and drops the view and the context.
     */
    fun detachView()

    fun setMusicSetId(id: Long)

    fun setMusicSetUrl(musicSetUrl: String?)

    fun startLoadData()

    /**
     * Loads the music set again.
     */
    fun reload()

    /**
     * The loaded music set, or null until it has loaded.
     */
    fun getMusicSet(): MusicSet?

    fun downloadTrack(track: Track, withCounter: Boolean)

    fun onTrackPlayPauseClicked(track: Track, position: Int)

    /**
     * Downloads the tracks of the set that are not downloaded yet.
     */
    fun download()

    /**
     * Cancels the download of the set; with [deletePlaylist] its playlist is deleted too.
     */
    fun deleteMusicSet(deletePlaylist: Boolean)

    fun shareMusicSet(context: Context)

    /**
     * Loads the music set with this id.
     */
    fun loadById(id: Long)

    /**
     * Loads the music set behind this URL.
     */
    fun loadByUrl(musicSetUrl: String?)

    /**
     * Loads the next page of the set's tracks; loads the set when it has not loaded yet.
     */
    fun loadNextPage()
}
