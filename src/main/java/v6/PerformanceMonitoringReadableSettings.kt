package v6

import r8.RemoteConfig

/**
 * Whether performance monitoring is on, as the server's "performanceMonitoring" option says; off
 * until the options are loaded.
 */
class PerformanceMonitoringReadableSettings(private val remoteConfig: RemoteConfig) {

    fun isEnabled(): Boolean = remoteConfig.settings?.getBoolean("performanceMonitoring") ?: false
}
