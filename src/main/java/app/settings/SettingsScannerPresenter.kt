package app.settings

import androidx.lifecycle.LifecycleOwner

/**
 *  Presenter component of SettingsFragment to handle options with:
 *
 *      - Explicit / Clean toggle of scanner setting
 *      - Scan Tracks button of scanner subsystem
 *      - Tracks folder preference
 */
interface SettingsScannerPresenter {

    /**
     *  Called in SettingsFragment.onResume(), the result is
     *  set on the tracks folder option.
     */
    fun getTrackFolderSummary() : String
    /**
     *  Called with the inverted value when the explicit
     *  preference changes.
     */
    suspend fun setScanning(newValue: Boolean)
    /**
     *  Called from SettingsFragment.onCreateView() with the hosting activity
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner)
    /**
     * Called from SettingsFragment.onDestroy()
     */
    fun detachView()
    /**
     *  SettingsFragment must attach its instance to listen
     *  progress events and to interact with the view
     */
    fun attachView(view: SettingsProgressView)
    /**
     * Called when the button of the scanner start dialog is clicked
     */
    fun onScanCancelled()
}
