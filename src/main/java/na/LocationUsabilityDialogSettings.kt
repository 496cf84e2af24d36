package na

import r8.RemoteConfig

/**
 * Whether the location usability dialog and the connection quality check are on, as the server's
 * "locationUsabilityDialog" option says; off until the options are loaded.
 */
class LocationUsabilityDialogSettings(private val remoteConfig: RemoteConfig) {

    fun isEnabled(): Boolean = remoteConfig.settings?.getBoolean("locationUsabilityDialog") ?: false
}
