package app.search3

/**
 * Readies the search screen for a load whose progress it is about to show: the status of an
 * earlier load (nothing found, a connection problem) is taken away first.
 */
object ProgressCallback {

    fun show(view: SearchView) {
        view.hideStatusView()
        view.resetConnectionProblem()
    }
}
