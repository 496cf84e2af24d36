/*
 * Attachable source whose getPurchases returns a Flow emitting lists of NativeAd.
 */
package ui.contracts

import kotlinx.coroutines.flow.Flow
import nativead.NativeAd

interface BillingSource : ViewAttachable {
    fun getPurchases(): Flow<List<NativeAd>>
}
