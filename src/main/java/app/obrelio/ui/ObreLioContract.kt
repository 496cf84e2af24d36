package app.obrelio.ui

import android.content.Context

/**
 * Loads the music sets that [ObreLioView] lists: those found by a search query, those of a named
 * compilation, or, with neither, the general list.
 */
interface ObreLioContract {

    fun attachView(view: ObreLioView, context: Context)

    fun detachView()

    /**
     * Loads the first page; a query wins over a compilation name.
     */
    fun loadObreLio(searchQuery: String?, compilationName: String?)

    /**
     * Drops what was loaded and loads the first page again.
     */
    fun refreshObreLio(searchQuery: String?, compilationName: String?)

    fun loadNextPage()
}
