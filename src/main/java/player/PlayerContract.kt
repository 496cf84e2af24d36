package player

import android.net.Uri

/**
 * The full player's presenter: on top of the shared playback controls, skipping, the shuffle and
 * repeat modes, the playing track's favorite, "don't suggest" and download, and playing the
 * tracks of a folder from a file that was opened with the app.
 */
interface PlayerContract : BasePresenter {

    fun skipToPrevious()

    fun skipToNext()

    fun onShuffleClick()

    /**
     * Repeat cycles off, one, all.
     */
    fun onRepeatClick()

    /**
     * Adds the playing track to the favorites, or removes it when it is one.
     */
    suspend fun onClickFavorite()

    /**
     * Marks the playing track as not to be suggested, or clears the mark.
     */
    suspend fun onClickDontSuggest()

    fun onDownloadClick()

    fun onCancelDownload()

    /**
     * Shows the stored shuffle and repeat modes on the attached view.
     */
    fun refreshControls()

    /**
     * Makes the tracks of the folder that holds [trackUri] the play queue and plays that track.
     */
    suspend fun playTracksFromFolder(trackUri: Uri)

    fun onDestroy()
}
