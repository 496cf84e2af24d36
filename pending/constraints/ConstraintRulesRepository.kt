/*
 * Supplies a track's constraint rules as a one-shot flow, using rules passed in the arguments
 * bundle when there are any and otherwise downloading them through the API. The track id, any
 * preset rules and the cached flag are read once from the bundle at construction and stay fixed
 * for the object's lifetime. Collecting the flow runs the request synchronously inside the flow
 * body, so a failed or empty response reaches the collector as an exception.
 */
package constraints

import android.content.Context
import android.os.Bundle
import auth.AuthSession
import app.config.ConstraintsResponse
import app.http.ApiCall
import provider.AppProvider
import app.network.ApiService
import app.track.constraints.TrackConstraints
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.solnoto.core.model.ConstraintRules
import scanning.ConstraintRulesFactory

internal class ConstraintRulesRepository(
    arguments: Bundle,
    mApi: ApiService,
    mTokenDataSource: AuthSession,
    defaultTrackName: String,
    private val context: Context
) : ConstraintRulesSource {

    private val api: ApiService = mApi
    private val tokenDataSource: AuthSession = mTokenDataSource
    /**
     * Falls back to -1 when the bundle holds no track id.
     */
    private val trackId: Long =
        arguments.getLong("track_id", -1L)
    /**
     * With no parcel under this key an empty ConstraintRules is used, which makes the flow
     * download the rules instead.
     */
    private val constraintRules: ConstraintRules =
        arguments.getParcelable("track_constraint_rules") ?: ConstraintRules()
    private val cachedTrack: Boolean =
        arguments.getBoolean("cached_track", false)
    private val failedTrackName: String =
        arguments.getString("failed_track_name", defaultTrackName)

    override fun observeConstraintRules(): Flow<TrackConstraints> {
        return flow {
            val localTrackId = getTrackId()
            val globalAppId: String = AppProvider.getInstance(context).getGlobalId()
            val apiCall =
                api.downloadTrack(localTrackId, globalAppId, tokenDataSource.getSession().token)
            val constraintRule = if (!constraintRules.isEmpty()) {
                constraintRules
            } else {
                executeConstraintRulesCall(apiCall)
            }
            emit(TrackConstraints(constraintRule, isCachedTrack()))
        }
    }

    @Throws(Exception::class)
    private fun executeConstraintRulesCall(apiCall: ApiCall<ConstraintsResponse>): ConstraintRules {
        val response = apiCall.execute()
        val responseBody = response.body()
        // A non-successful status and a missing body both end in ConnectionException, which
        // propagates out of the flow to its collector.
        return if (response.isSuccessful && responseBody != null) {
            ConstraintRulesFactory.createConstraintRules(responseBody)
        } else {
            throw ConnectionException("connection_problem")
        }
    }

    override fun isCachedTrack(): Boolean {
        return cachedTrack
    }

    override fun getTrackId(): Long {
        return trackId
    }

    companion object
}
