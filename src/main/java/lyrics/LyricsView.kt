package lyrics

/**
 * The lyrics card of the player as its presenter sees it.
 */
interface LyricsView {

    fun hideLyrics(isHidden: Boolean)

    fun openLyrics(isLyricsOpen: Boolean)

    /**
     * 1: the lyrics are requested and will come soon; 2: no lyrics, the user can ask for them;
     * 3: lyrics are there; 4: a request is being sent.
     */
    fun setBtnStyle(type: Int)

    /**
     * True shows the text, false the loading bar.
     */
    fun showLyricsText(isTextState: Boolean)

    /**
     * 1: no internet connection; 2: the server is unavailable; 3: an unknown error.
     */
    fun showError(type: Int)

    fun setLyricsText(content: String)
}
