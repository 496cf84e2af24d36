package app.ui.tracklist

/**
 * The view side of the MVP pair: what a [Presenter] is attached to.
 */
interface MvpView
