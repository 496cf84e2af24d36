package app.musicsets.ui

import androidx.lifecycle.LifecycleOwner
import net.solnoto.feature.music_set.api.MusicSet

/**
 * The screen that lists music sets page by page; its lifecycle scopes the presenter's loads.
 */
interface MusicSetsView : LifecycleOwner {

    /**
     * Appends [musicSets] to the sets already shown.
     */
    fun showMusicSets(musicSets: MutableList<MusicSet>)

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

    /**
     * Hides the shown sets while the first page loads.
     */
    fun hideContent()

    /**
     * Nothing was found for the query or the compilation.
     */
    fun showNotFound()
}
