package settings

/**
 * The settings screen as its presenter drives it: the music scan's button.
 */
interface SettingsView {

    /**
     * The scan runs; [progress] of [progressMax] done, or an indeterminate bar when either is null.
     */
    fun showProgressScan(progress: Int? = null, progressMax: Int? = null)

    /**
     * The scan ended.
     */
    fun showScannerSucceeded()
}
