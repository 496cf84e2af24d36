package app.feed.presentation

import app.feed.model.FeedElementPaginationList

/**
 * The feed screen as its presenter drives it.
 */
interface FeedView {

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
}
