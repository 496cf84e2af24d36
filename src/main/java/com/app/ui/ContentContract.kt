/*
 * Declares the view callbacks a content presenter drives: load finish with a more-data flag, page
 * loading and new tracks, plus clearing and not-found messages for filtered lists.
 */
package com.app.ui

import androidx.lifecycle.LifecycleOwner
import net.solnoto.core.model.Track

interface ContentContract {

    interface IContentView : BaseView, LifecycleOwner {
        fun onContentLoadFinished(hasMoreData: Boolean)
        fun showLoading(pageNumber: Int)
        fun updateContentTrackList(trackList: List<Track>)
    }

    interface IFilteredContentView : IContentView {
        fun showDataNotFound()
        fun showEmptyListenHistory()
        fun clearData()
        fun clearTrackList()
    }
}
