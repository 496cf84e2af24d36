package com.app.livesets.presentation

import com.app.liveset.model.LiveSetIdRequest

interface PublishedLiveSetPresenterContract {

    interface Presenter {
        fun attachView(view: PublishedLiveSetContract.View2)
        fun detachView()
        fun loadTracks(request: LiveSetIdRequest)
    }

    /** What the download controller asks of the screen. */
    interface DownloadListener {
        fun onDownloadAllClick()
        fun confirmRemove()
        fun refreshTracks()
        fun showDownloadDisabled()
        fun showDownloadPending()
        fun startDownload()
        fun stopDownload()
        fun setDownloadMenuVisible(visible: Boolean)
        fun hideMenuItems()
    }
}
