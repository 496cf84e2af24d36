/*
 * Supplies the single SubscriptionResponse tag under which the disk-usage config is registered and
 * looked up.
 */
package app.diskusage

import config.SubscriptionResponse

object DiskUsageTag {
    private val TAG: SubscriptionResponse = SubscriptionResponse("DISK_USAGE")

    fun getTag(): SubscriptionResponse {
        return TAG
    }
}
