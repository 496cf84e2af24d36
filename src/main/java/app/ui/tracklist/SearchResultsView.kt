package app.ui.tracklist

/**
 * View which presents search results as a list or an empty screen if nothing was found.
 */
interface SearchResultsView : ContentListView {
    /** Called when nothing was found for a given search query.*/
    fun showEmpty()
}
