/*
 * Declares what a daily playlist screen must offer its presenter: a LifecycleOwner that shows
 * tracks, toggles loading, and has one method per error or empty state.
 */
package com.app.daily_playlist.presentation

import androidx.lifecycle.LifecycleOwner
import net.solnoto.core.model.Track

interface IDailyPlaylistContract {
    interface IView : LifecycleOwner {
        fun showTracks(tracks: List<Track>)
        fun showLoadingProgress()
        fun hideLoadingProgress()
        fun showConnectionToServerError()
        fun showNeedToAuth()
        fun showNeedToUpdateApp()
        fun showNoInternetConnection()
        fun showUnknownError()
        fun showServiceClosed()
        fun showEmptyContent()

        /**
         * The flag only says whether the screen was opened from a deeplink.
         */
        fun showInformation(isDeeplink: Boolean)
    }
}
