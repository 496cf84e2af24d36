/*
 * Contract for handling a delete click on a track; implementations may suspend.
 */
package app.track.click

import android.content.Context
import net.solnoto.core.model.Track

interface DeleteTrackUseCase {

    suspend fun clickedOnDeleteTrack(track: Track, context: Context)
}
