/*
 * Looks up rebuild operations for an app ID and OneSignal ID; the result may be null.
 */
package app.sync

import app.operation.RebuildOperation

interface RebuildRepository {

    fun getRebuildOperationsIfCurrentUser(appId: String, onesignalId: String): List<RebuildOperation>?
}
