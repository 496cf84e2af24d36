package app.search3

/**
 * Приведение вьюхи экрана поиска к базовому состоянию.
 */
fun SearchView.resetSearchView() {
    // Shows the track list again and resets the status and connection problem views.
    showTracksView()
    hideStatusView()
    resetConnectionProblem()
}
