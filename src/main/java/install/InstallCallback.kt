package install

/**
 * Receives the outcome of an install request.
 */
fun interface InstallCallback {
    fun onResult(result: InstallResult)
}
