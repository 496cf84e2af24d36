package app.suggestion

import net.solnoto.core.model.Track

/**
 * Takes a track out of the "don't suggest" playlist; true when it was taken out.
 */
interface DeleteFromNotSuggestion {
    suspend fun execute(track: Track): Boolean
}
