package com.app.livesets.presentation

import com.app.liveset.model.LiveSetTrack

interface PublishedLiveSetContract {

    /** The published set's screen: its tracks or why there are none. */
    interface View2 {
        fun showTracks(entityList: List<LiveSetTrack>)
        fun setTracksCountText(text: String)
        fun setTracksSizeText(text: String)
        fun showEmpty()
        fun showNoConnection()
        fun showTracksError()
        fun showProblem()
        fun showProblemWithActions()
    }

    /**
     * Downloads all tracks of a set, cancels them or removes them, keyed by the set's download key.
     */
    interface DownloadController {
        fun attach(listener: PublishedLiveSetPresenterContract.DownloadListener, key: String)
        fun detach()
        fun toggle()
        fun updateTracks(key: String, tracks: List<LiveSetTrack>)
        fun downloadAll(key: String, name: String, imageUrl: String?, tracks: List<LiveSetTrack>, count: Int)
        fun remove(key: String, removeFiles: Boolean)
        fun pause()
    }
}
