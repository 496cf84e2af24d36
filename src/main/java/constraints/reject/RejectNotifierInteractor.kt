/*
 * Supplies a track's constraint rules as a Flow. When online, it relays the rules source's flow on
 * the IO dispatcher and writes each emitted rule set onto the matching cached track. Otherwise it
 * returns a flow that fails with a ConstraintError whose key depends on whether the source reports
 * a cached track, the same check isOffline returns.
 */
package constraints.reject

import app.core.NetworkConnectionRepository
import app.track.constraints.TrackConstraints
import library.TrackLibraryHolder
import constraints.ConstraintError
import constraints.ConstraintRulesSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * Сообщает о [TrackConstraints].
 */
internal class RejectNotifierInteractor(
    private val mConstraintRulesRepository: ConstraintRulesSource,
    private val mNetworkConnectionRepository: NetworkConnectionRepository,
    private val mTracksCacheWeak: TrackLibraryHolder
) :
    RejectConstraints {


    override fun isOffline(): Boolean = mConstraintRulesRepository.isCachedTrack()

    private fun createConnectionError(): Throwable =
        if (mConstraintRulesRepository.isCachedTrack()) {
            ConstraintError("offline_zaes")
        } else {
            ConstraintError("no_internet_connection")
        }

    /**
     * Connectivity is read once, when this is called, so a later change does not switch the
     * returned flow.
     */
    override fun observeConstraintRules(): Flow<TrackConstraints> =
        if (mNetworkConnectionRepository.isOnline) {
            getConstraintRulesFromRepository()
        } else {
            // The throw sits inside flow, so it reaches the collector on collection, not the
            // caller.
            flow { throw createConnectionError() }
        }

    private fun getConstraintRulesFromRepository(): Flow<TrackConstraints> {
        return mConstraintRulesRepository
            .observeConstraintRules()
            .onEach { rejectNotifierRules -> emitConstraintRulesToTrack(rejectNotifierRules) }
            .flowOn(Dispatchers.IO)
    }

    private fun emitConstraintRulesToTrack(rejectNotifierConstraintRules: TrackConstraints) {
        // If the holder has no track for the source's track id, the emitted rules are not stored
        // anywhere.
        val track = mTracksCacheWeak.getTrack(mConstraintRulesRepository.getTrackId())
        track?.constraintRules = rejectNotifierConstraintRules.constraintRules
    }
}
