/*
 * Declares the calls a music-set detail screen must answer. Through them it shows the set's image,
 * title, size and track list, starts or cancels downloading the whole set, shares the set, and
 * reports load errors by kind: empty result, no server, no internet or unknown. Because View
 * extends LifecycleOwner, whoever drives the screen can tie its own work to the screen's
 * lifecycle.
 */
package com.app.ui.musicsets

import androidx.lifecycle.LifecycleOwner
import app.download.DownloadManager as DownloadReceiver
import com.app.Track
import com.app.adapters.TrackArrayAdapter
import com.app.feed.model.MusicSetBean

internal interface MusicSetDetailContract {
    /**
     * Any screen implementing this must also expose a Lifecycle.
     */
    interface View : LifecycleOwner {

        fun getTrackAdapter(): TrackArrayAdapter

        fun setMusicSetId(musicSetId: Long)

        fun showDownloadDisableMessage()

        fun onTracksLoaded()

        fun setMenuItemsVisibility(visibility: Boolean)

        fun prepareTracksAdapter(musicSet: MusicSetBean)

        fun showMusicSetImage(musicSet: MusicSetBean)

        fun setActivityTitle(title: String)

        fun showMusicSetSizeText(size: Int)

        /**
         * The set of already downloaded tracks is passed in, so an implementation can tell which
         * tracks of the set it can skip.
         */
        fun startDownloadSet(musicset: MusicSetBean, downloadedTracks: Set<Track>)

        fun cancelDownloadSet(musicset: MusicSetBean)

        fun hideFooterIfNeed()

        fun shareMusicSet(musicSetBean: MusicSetBean)

        fun updateMusicSetTracksCount(musicSetBean: MusicSetBean)

        fun showCancelDownloadDialog(title: String)

        fun showAlreadyLoadedMusicSetsMessage()

        /**
         * Subscription is keyed by the music set, and unsubscribeOnDownloadReceiver takes only the
         * set's id, so calls should be paired per id.
         */
        fun subscribeOnDownloadReceiver(musicSetBean: MusicSetBean, downloadReceiverCallback: DownloadReceiver.DownloadCallback)

        fun unsubscribeOnDownloadReceiver(musicSetId: Long)

        fun hideDownloadSetButton()

        fun showDownloadDialog(title: String)

        fun hideProgress()

        fun showErrorMessage()

        fun showEmptyError()

        fun showUnknownError()

        fun showNoConnectionToServer()

        fun showNoConnectionToInternet()
    }
}
