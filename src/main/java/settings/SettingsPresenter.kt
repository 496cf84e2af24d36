package settings

import androidx.fragment.app.FragmentActivity

/**
 * Presenter of the settings screen: the tracks folder, the explicit-content toggle, the music
 * scan and the update button.
 */
interface SettingsPresenter {

    /**
     * Attached before the preferences are built, so the view hears every scan event.
     */
    fun attach(view: SettingsView)

    fun detach()

    /**
     * Told the inverse of the explicit-content switch.
     */
    suspend fun setExplicit(newValue: Boolean)

    /**
     * The screen's view exists; the scan is followed for as long as [activity] lives.
     */
    fun onViewCreated(activity: FragmentActivity)

    /**
     * The summary shown under the tracks folder preference.
     */
    fun getTracksFolderSummary(): String

    /**
     * The start dialog's confirm button: runs the music scan.
     */
    fun startScan()

    fun onUpdateClick()
}
