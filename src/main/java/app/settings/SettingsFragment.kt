/*
 * Settings screen built from an XML preference file. It opens related screens, reacts to two
 * toggle preferences and drives a music scan button. The presenter comes in through the
 * constructor, and SettingsFragmentFactory lets the FragmentManager recreate the fragment with
 * that same presenter. The presenter is attached in onCreate, detached in onDestroy, and pushes
 * scan progress back through SettingsProgressView. scanState mirrors what the progress button
 * shows: it is saved in onSaveInstanceState and re-applied in onViewStateRestored, which runs
 * after onCreateView has found the button.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.app.backup.presentation.view.BackupSettingActivity
import com.app.custom.LoadingButtonView
import com.app.timer.presentation.TimerActivity
import com.app.ui.equalizer.EqualizerActivity
import com.p74.player.R
import com.app.dialogs.CloseableDialogFragment
import com.app.dialogs.ScannerRunningDialog
import com.app.dialogs.ScannerStartDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AppPreferences

class SettingsFragment(private val presenter: SettingsScannerPresenter) : PreferenceFragmentCompat(), SettingsProgressView {

    companion object

    private var progressButton: LoadingButtonView? = null
    /**
     * Changed only by showIdle, showProgress and showSucceeded, so this field and the button text
     * always move together.
     */
    private var scanState: ScanState = ScanState.NOT_RUNNING

    private val changeListener: Preference.OnPreferenceChangeListener by lazy {
        Preference.OnPreferenceChangeListener { preference, newValue ->
            when (preference.key) {
                "preference_bluetooth" -> AppPreferences.setBluetoothDevicePlaying(requireContext(), newValue as Boolean)
                "preference_explicit" -> lifecycleScope.launch {
                    // The explicit preference is disabled while the presenter handles the inverted
                    // value, then re-enabled 500 ms later, so rapid toggles cannot start
                    // overlapping calls. The coroutine belongs to the fragment's lifecycleScope
                    // and is cancelled with it.
                    preference.isEnabled = false
                    presenter.setScanning(!(newValue as Boolean))
                    delay(500)
                    preference.isEnabled = true
                }
            }

            // Returning true lets the preference store the new value at once, even though the
            // explicit toggle's coroutine finishes later.
            true
        }
    }

    private val clickListener: Preference.OnPreferenceClickListener by lazy {
        Preference.OnPreferenceClickListener { preference ->
            when (preference.key) {
                "preference_equalizer" -> startActivityOf(EqualizerActivity::class.java)
                "preference_synchronize" -> startActivityOf(BackupSettingActivity::class.java)
                "preference_timer" -> startActivityOf(TimerActivity::class.java)
                "preference_tracks_folder" -> {
                    try {
                        // The request is started from the activity with code 42, so the chosen
                        // folder arrives in the activity's result callback, not this fragment's.
                        // Any exception, such as no app handling the tree picker, is swallowed.
                        requireActivity().startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42)
                    } catch(e: java.lang.Exception) { }
                }
            }
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Attaching before super.onCreate means the presenter already holds the view when
        // PreferenceFragmentCompat runs onCreatePreferences inside super.
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Only these six keys get listeners: bluetooth and explicit react to value changes, the
        // others to clicks. A key missing from the XML is skipped because findPreference returns
        // null.
        arrayOf(
            "preference_tracks_folder",
            "preference_timer",
            "preference_equalizer",
            "preference_synchronize",
            "preference_bluetooth",
            "preference_explicit")

            .forEach { name ->
                findPreference<Preference>(name)?.run {
                    // The equalizer preference may be removed here, but it still gets its click
                    // listener set afterwards on the detached instance.
                    updatePreferenceVisibility(this)

                    if (name == "preference_bluetooth" || name == "preference_explicit") {
                        setOnPreferenceChangeListener(changeListener)
                    } else {
                        setOnPreferenceClickListener(clickListener)
                    }
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! relies on PreferenceFragmentCompat returning a non-null view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // Initialize progress button view
        progressButton = view.findViewById(R.id.progressButtonView)
        progressButton?.setButtonClickListener(::onProgressButtonClicked)

        // The hosting activity, not this fragment, is passed as the lifecycle owner.
        presenter.bindLifecycle(requireActivity())

        return view
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Update tracks folder preference from presenter
        (findPreference<Preference>("preference_tracks_folder"))?.run {
            // Read again on every resume, so a folder picked in the document tree picker shows
            // once the user returns.
            summary = presenter.getTrackFolderSummary()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Enum constants are Serializable, so the button state survives recreation.
        outState.putSerializable("button_state", scanState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // On first creation the bundle is null and the else branch shows idle. A restored RUNNING
        // state calls showProgressScan with its default nulls, so the indicator stays
        // indeterminate until the presenter sends progress.
        when (savedInstanceState?.get("button_state")) {
            ScanState.RUNNING -> showProgressScan()
            ScanState.SUCCEEDED -> showSucceeded()
            ScanState.NOT_RUNNING -> showIdle()
            else -> showIdle()
        }

        super.onViewStateRestored(savedInstanceState)
    }

    override fun showProgressScan(progress: Int?, progressMax: Int?) {
        showProgress(progress, progressMax)
    }

    override fun onScanFinished() {
        // For example, if scanState is already SUCCEEDED, a further finish event leaves the button
        // unchanged.
        when (scanState) { // Ignore scan state event if user has not started a scan with button
            SettingsFragment.ScanState.RUNNING -> showSucceeded()
            SettingsFragment.ScanState.NOT_RUNNING -> showIdle()
            else -> { }
        }
    }

    private fun onProgressButtonClicked(view: View) {
        // While a scan is running, a click only shows the running dialog. In the idle or succeeded
        // state it opens the start dialog.
        when(scanState) {
            ScanState.RUNNING -> showRunningDialog()
            else -> showScanDialog()
        }
    }

    private fun <T> startActivityOf(cls: Class<T>) = startActivity(Intent(requireActivity(), cls))

    private fun updatePreferenceVisibility(preference: Preference) {
        when (preference.key) {
            "preference_equalizer" -> if (!AppPreferences.getEqualizerEnabled(requireContext())) {
                // Removed only when the equalizer is disabled in AppPreferences. No removal
                // happens if the preference has no parent.
                preference.parent?.removePreference(preference)
            }
            "preference_synchronize" -> { }
        }
    }

    private fun showIdle() {
        scanState = ScanState.NOT_RUNNING
        progressButton?.setButtonText(R.string.scanning_music)
    }

    private fun showProgress(progress: Int?, progressMax: Int?) {
        scanState = ScanState.RUNNING

        progressButton?.run {
            // Both values must be non-null for a determinate bar. For example, (30, 100) sets
            // progress, while (30, null) clears it.
            if (progress != null && progressMax != null) {
                setProgress(progress, progressMax)
            } else {
                clearProgress()
            }

            setButtonText(R.string.scanning_music_running)
        }
    }

    private fun showScanDialog() {
        // The click callback closes the dialog it belongs to
        var dialog: CloseableDialogFragment? = null
        // dialog is assigned after construction, so the lambda can reach the very instance it is
        // passed to. The callback reports onScanCancelled to the presenter before closing.
        val startDialog = ScannerStartDialog {
            presenter.onScanCancelled()
            dialog?.close()
        }
        dialog = startDialog
        startDialog.show(requireFragmentManager(), "SCANNER_START_DIALOG")
    }

    private fun showRunningDialog() {
        ScannerRunningDialog().show(requireFragmentManager(), "SCANNER_RUNNING_DIALOG")
    }

    private fun showSucceeded() {
        scanState = ScanState.SUCCEEDED
        progressButton?.run {
            resetProgress()
            setButtonText(R.string.scanning_music_succeeded)
        }
    }

    enum class ScanState { NOT_RUNNING, RUNNING, SUCCEEDED }

    /**
     * Needed because SettingsFragment has no no-argument constructor. The FragmentManager must use
     * this factory to rebuild it after recreation, and other class names fall back to the default
     * instantiation.
     */
    class SettingsFragmentFactory(private val settingsPresenter: SettingsScannerPresenter) : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
            return when (className) {
                SettingsFragment::class.java.name -> SettingsFragment(settingsPresenter)
                else -> super.instantiate(classLoader, className)
            }
        }
    }
}
