package app.listener2

interface ItemActionListener {
    fun onItemSelected(id: Long)
    fun onRefresh()
    fun onLoadMore()
    /**
     * Takes an Int, unlike the Long id passed to onItemSelected.
     */
    fun onPositionChanged(id: Int)
    fun onRetry()
    fun onClear()
    fun onUrlOpened(url: String)
    /** The feed link: the main screen's feed. */
    fun onFeedOpened()
    /** The daily playlist link: its page on the home screen. */
    fun onDailyPlaylistOpened()
}
