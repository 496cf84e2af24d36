/*
 * Declares the view-side calls a feed screen must answer: loading progress, showing a page of
 * elements or an empty result, separate error states, and the to-top button.
 */
package com.app.feed.presentation

import androidx.lifecycle.LifecycleOwner
import com.app.feed.model.FeedPage

interface IFeedElementViewContract {

  /**
   * Extending LifecycleOwner lets callers bind their work to this view's lifecycle.
   */
  interface IView : LifecycleOwner {

    fun showLoadingProgress()

    fun hideLoadingProgress()

    fun showFeedElements(feedElements: FeedPage, pos: Int)

    fun showEmptyFeedElements()

    fun notifyAboutNewFeedElements()

    fun showConnectionToServerError()

    fun showNoInternetConnection()

    fun showNeedToUpdateApp()

    fun showServiceClosed()

    fun showUnknownError()

    fun showToTopButton()

    fun hideToTopButton()

  }

}
