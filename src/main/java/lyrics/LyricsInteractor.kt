package lyrics

import com.app.Track

/**
 * Where the player's lyrics come from.
 */
interface LyricsInteractor {

    /**
     * The lyrics text of [track], or null when it has none. Throws when they cannot be loaded.
     */
    suspend fun loadLyrics(track: Track): String?

    /**
     * Whether the user has already asked for the lyrics of [track].
     */
    fun isLyricsRequested(track: Track): Boolean

    /**
     * Asks for the lyrics of [track]. Throws when the request cannot be sent.
     */
    suspend fun requestLyrics(track: Track)
}
