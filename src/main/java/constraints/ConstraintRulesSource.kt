/*
 * Contract that emits a track's constraint rules, along with its track id and cached flag.
 */
package constraints

import app.track.constraints.TrackConstraints
import kotlinx.coroutines.flow.Flow

interface ConstraintRulesSource {

    fun observeConstraintRules(): Flow<TrackConstraints>

    fun isCachedTrack(): Boolean

    fun getTrackId(): Long
}
