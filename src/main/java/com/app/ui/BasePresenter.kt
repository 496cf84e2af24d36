package com.app.ui

import net.solnoto.core.model.Track

/**
 * The presenter of a track list screen: it loads the list page by page into the attached view
 * and handles the taps on its tracks.
 */
interface BasePresenter<V> {

    fun attachView(view: V)

    fun detachView()

    /**
     * Loads the list again from its first page.
     */
    fun loadData()

    fun loadNextPage()

    /**
     * Loads every page that is not loaded yet.
     */
    fun loadAllItems()

    fun onTrackClick(track: Track, play: Boolean)

    fun onTrackPlay(track: Track, position: Int, play: Boolean)
}
