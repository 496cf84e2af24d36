package com.app.obrelio

import com.app.feed.model.MusicSetBean

/**
 * Loads a list of music sets for [MusicSetListView]: a search, a compilation or the general list.
 */
interface MusicSetListPresenter {

    /**
     * Shows the view the current state, and every later one until [detachView].
     */
    fun attachView(view: MusicSetListView)

    fun detachView()

    fun searchMusicSets(searchQuery: String)

    /**
     * [token] is the access token of the user's session.
     */
    fun loadCompilationMusicSets(compilationName: String, token: String)

    fun loadMusicSets()

    /**
     * Loads the last requested list again from its first page.
     */
    fun refresh()

    fun onMusicSetClicked(musicSet: MusicSetBean)
}
