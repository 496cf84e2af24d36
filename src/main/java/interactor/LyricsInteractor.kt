package interactor

import io.reactivex.Maybe
import model.LyricEntry
import net.solnoto.core.model.Track

/**
 * The lyrics of a catalogue track, as the track detail screen loads them.
 */
interface LyricsInteractor {

    /**
     * Whether [track] has at least one lyrics text to load.
     */
    fun hasLyrics(track: Track): Boolean

    /**
     * The lyrics texts of [track]; completes without a value when there are none.
     */
    fun fetchLyrics(track: Track): Maybe<List<LyricEntry>>
}
