package lyrics

import com.app.Track
import net.solnoto.zlogger.EventLogger

/**
 * Drives the lyrics card of the player for the playing track.
 */
interface LyricsPresenterBase {

    fun attachView(view: LyricsView)

    fun detachView()

    /**
     * A new track is playing: the card goes back to closed and shows whether [track] has lyrics.
     */
    fun updateTrack(track: Track)

    /**
     * Loads the lyrics of [track] and opens the card with them.
     */
    fun loadLyrics(track: Track?)

    /**
     * Opens or closes the lyrics of [track], or asks for them when it has none.
     */
    fun onLyricsButtonClick(track: Track?, eventLogger: EventLogger?)

    /**
     * While the card changes size, the text is laid out again on every frame.
     */
    fun startLyricsUpdates()

    fun stopLyricsUpdates()
}
