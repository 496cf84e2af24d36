/*
 * Holds the disk-usage settings, built from a Builder whose unset fields fall back to defaults,
 * and found by tag in a shared config registry. getInstance returns the registered entry when it
 * is a DiskUsageConfig; otherwise it returns a default with monitoring enabled, zero interval, a
 * 10 GB size cap and no paths.
 */
package app.diskusage

import config.CancelRequest
import config.Function1Like
import config.SubscriptionResponse

class DiskUsageConfig private constructor(builder: Builder): CancelRequest {
    override fun getTag(): SubscriptionResponse {
        return DiskUsageTag.getTag()
    }

    /**
     * Each property reads its Builder field once, at construction, and a null field takes the
     * default. In the Builder shown, only setEnabled assigns a field.
     */
    val isEnabled: Boolean = builder.enabled ?: true
    val minInterval: Long = builder.minInterval ?: 0
    val maxSize: Long = builder.maxSize ?: DEFAULT_MAX_SIZE
    val paths: List<String> = builder.paths ?: listOf()

    class Builder {
        var enabled: Boolean? = null
            private set
        var minInterval: Long? = null
            private set
        var maxSize: Long? = null
            private set
        var paths: List<String>? = null
            private set

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = DiskUsageConfig(this)
    }

    companion object {
        private const val DEFAULT_MAX_SIZE = 10L * 1024 * 1024 * 1024 // 10 GB

        fun getInstance(): DiskUsageConfig {
            // Because of the safe cast, a missing entry and an entry of another type both give a
            // fresh default config instead of an exception.
            return Function1Like.instance.getConfigs().get(DiskUsageTag.getTag()) as? DiskUsageConfig
                ?: Builder().build()
        }
    }
}
