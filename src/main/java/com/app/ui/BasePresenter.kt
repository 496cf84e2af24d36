package com.app.ui

import com.app.Track

/**
 * The presenter of a paged track list screen: it is attached to the view while the screen is
 * resumed, loads the list's pages into it and plays the tracks tapped in it.
 */
interface BasePresenter<V : BaseView> {

    fun attachView(view: V)

    fun detachView()

    /**
     * Loads the list again from its first page.
     */
    fun loadData()

    /**
     * Loads the page after the last one loaded, when there is one.
     */
    fun loadNextPage()

    /**
     * Loads every page not loaded yet.
     */
    fun loadAllItems()

    /**
     * [play] is false when the tap only opens the track without starting it.
     */
    fun onTrackClick(track: Track, play: Boolean)

    /**
     * Plays [track], found at [position] of the list.
     */
    fun onTrackPlay(track: Track, position: Int, play: Boolean)
}
