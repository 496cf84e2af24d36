package install

/**
 * Hands the outcome of an inline install request to its callback.
 */
object InlineInstaller {

    fun deliver(result: InstallResult, callback: InstallCallback) {
        callback.onResult(result)
    }
}
