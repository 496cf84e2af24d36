package app.obrelio.ui

import net.solnoto.feature.music_set.api.MusicSet

/**
 * The screen that lists music sets page by page.
 */
interface ObreLioView {

    /**
     * Appends [obreLio] to the sets already shown.
     */
    fun showObreLio(obreLio: MutableList<MusicSet>)

    /**
     * Progress for the first page, over the whole list.
     */
    fun showGlobalProgress()

    /**
     * Progress for a following page.
     */
    fun showProgress()

    /**
     * Hides both progress indicators.
     */
    fun hideProgress()

    fun hideRefreshing()

    fun showUnknownError()
}
