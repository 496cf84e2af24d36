package app.settings

/**
 *  View component of SettingsScannerPresenter
 */
interface SettingsProgressView {

    /**
     *  Called by scanner presenter to update progress state of scanning. The [progress]
     *  and [progressMax] values represent current and maximum position in scanning. If [progress]
     *  or [progressMax] is null, progress indicator must became an indeterminate one.
     */
    fun showProgressScan(progress: Int? = null, progressMax: Int? = null)
    /**
     *  Called by scanner presenter when the scanning process stopped.
     */
    fun onScanFinished()
}
