package install

/**
 * Outcome of an install request: whether it was started and, if so, how.
 */
data class InstallResult(
    val isStarted: Boolean,
    val mode: InstallMode?,
) {
    companion object {
        /** An install that could not be started. */
        fun failure(): InstallResult = InstallResult(false, null)
    }
}
