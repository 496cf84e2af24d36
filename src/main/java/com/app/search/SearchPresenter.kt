package com.app.search

/**
 * Runs the searches of the search screen; the view is attached while it exists.
 */
interface SearchPresenter {

    fun attachView(view: SearchContract.View)

    fun detachView()

    fun onResume()

    fun search(query: String)

    /**
     * The found tracks were scrolled near their end: the next page is wanted.
     */
    fun loadMore()

    fun clearSearchHistory()
}
