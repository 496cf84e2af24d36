package app.feed.presentation

import androidx.lifecycle.LifecycleOwner
import app.feed.model.FeedElementPaginationList

/**
 * The feed screen as its presenter drives it; the presenter's loads run in the screen's lifecycle.
 */
interface FeedView : LifecycleOwner {

    fun showLoading()

    fun showContent()

    fun showFeed(paginationList: FeedElementPaginationList)

    fun hideError()

    fun showTechSupportError()

    fun showHomeError()

    fun showMusicPopularError()

    fun showButtonUp()

    fun hideButtonUp()

    fun showNewFeedElementsButton()

    // The presenter's names for the same states of the screen.

    /** A failure with no known cause: the error offers tech support. */
    fun showError() = showTechSupportError()

    /** No network: the error offers the home screen. */
    fun showNoInternetError() = showHomeError()

    fun showNoConnection() = showHomeError()

    /** The feed has nothing: the error offers the music sets and the popular tracks. */
    fun showEmptyState() = showMusicPopularError()

    fun showNewElementsAvailable() = showNewFeedElementsButton()

    /** Scrolling back up far down the feed: the button that goes to the top shows. */
    fun hideToolbar() = showButtonUp()

    /** Near the top, or scrolling on down: the button that goes to the top hides. */
    fun showToolbar() = hideButtonUp()

    /** The rows follow the playing track themselves (they observe the music service). */
    fun updateTrackStates() {}
}
