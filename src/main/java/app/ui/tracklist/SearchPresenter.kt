package app.ui.tracklist

/**
 * The presenter responsible for search tracks.
 * */
interface SearchPresenter : TrackListPresenter<SearchResultsView> {

    /**
     * Search tracks by given text query.
     */
    suspend fun search(searchText: String?)
}
