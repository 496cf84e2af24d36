package constraints.reject

import app.track.constraints.TrackConstraints
import kotlinx.coroutines.flow.Flow

/**
 * Сообщает о [TrackConstraints].
 */
interface RejectConstraints {

    /**
     * Возвращает информацию об ограничениях.
     */
    fun observeConstraintRules(): Flow<TrackConstraints>

    /**
     * In RejectNotifierInteractor this returns the cached-track flag, not network connectivity.
     */
    fun isOffline(): Boolean
}
