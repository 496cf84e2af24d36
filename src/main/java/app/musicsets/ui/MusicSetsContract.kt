package app.musicsets.ui

import android.content.Context

/**
 * Loads the music sets that [MusicSetsView] lists: those found by a search query, those of a named
 * compilation, or, with neither, the general list.
 */
interface MusicSetsContract {

    fun attachView(view: MusicSetsView, context: Context)

    fun detachView()

    /**
     * Loads the first page; a query wins over a compilation name.
     */
    fun loadMusicSets(searchQuery: String?, compilationName: String?)

    /**
     * Drops what was loaded and loads the first page again.
     */
    fun refreshMusicSets(searchQuery: String?, compilationName: String?)

    fun loadNextPage()
}
