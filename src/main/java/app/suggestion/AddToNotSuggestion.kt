package app.suggestion

import net.solnoto.core.model.Track

/**
 * Puts a track in the "don't suggest" playlist; true when it was put there, false when it was
 * there already.
 */
interface AddToNotSuggestion {
    suspend fun execute(track: Track): Boolean
}
