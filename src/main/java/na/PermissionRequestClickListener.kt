package na

/**
 * The main screen's answers when the user agrees to give the location permissions.
 */
interface PermissionRequestClickListener {
    fun onRequestLocationPermission()

    fun onRequestBackgroundLocationPermission()
}
