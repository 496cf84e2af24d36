package com.app.obrelio

import com.app.feed.model.MusicSetBean
import paging.PagedItems

/**
 * The screen that lists music sets; each show* call replaces the state shown before.
 */
interface MusicSetListView {

    fun showMusicSets(musicSets: PagedItems<MusicSetBean>)

    fun showEmptyMusicSetsList()

    fun showConnectionToServerError()

    fun showNoInternetConnection()

    fun showUnknownError()

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /**
     * Opens the detail screen of [musicSet].
     */
    fun showMusicSet(musicSet: MusicSetBean)
}
