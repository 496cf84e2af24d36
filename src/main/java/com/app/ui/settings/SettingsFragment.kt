/*
 * Builds a settings screen from a preference XML, routes taps on some entries to other activities
 * or a folder picker, and applies toggle changes either to app preferences or to the presenter. It
 * also hosts a scan button whose icon and text follow a three-state machine, moved between states
 * by the SettingsView callbacks and by saved-state restore. The presenter comes in through the
 * constructor, so the nested Factory must be installed for the system to recreate this fragment;
 * it is attached in onCreate and detached in onDestroy. The button state is written to the
 * instance bundle and replayed in onViewStateRestored, so the button looks the same after
 * recreation.
 */
package com.app.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.app.backup.presentation.view.BackupSettingActivity
import com.app.custom.LoadingButtonView
import com.app.dialogs.ScannerRunningDialog
import com.app.dialogs.ScannerStartDialog
import com.app.timer.presentation.TimerActivity
import com.app.ui.equalizer.EqualizerActivity
import com.p74.player.R
import settings.SettingsPresenter
import settings.SettingsView
import com.app.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AppPreferences
import flags.UpdateFlags

class SettingsFragment(
    private val presenter: SettingsPresenter
) : PreferenceFragmentCompat(), SettingsView {

    /**
     * State of the scan button; it is stored in the bundle as a Serializable, which every enum is.
     */
    enum class ButtonState {
        NOT_RUNNING,
        RUNNING,
        SUCCEEDED
    }

    /**
     * The default FragmentFactory can only call a no-argument constructor, which this fragment
     * lacks, so this factory supplies the presenter for its own class name and delegates every
     * other class name.
     */
    class Factory(private val settingsPresenter: SettingsPresenter) : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
            return if (className == SettingsFragment::class.java.name) {
                return SettingsFragment(settingsPresenter)
            } else {
                super.instantiate(classLoader, className)
            }
        }
    }

    private var loadingButtonView: LoadingButtonView? = null
    /**
     * Changed only by the show...Button helpers, and read by the button click to pick which dialog
     * opens.
     */
    private var buttonState: ButtonState = ButtonState.NOT_RUNNING

    /**
     * Lazy, so it is first built when onCreatePreferences attaches it to the navigation entries.
     */
    private val onPreferenceClickListener: Preference.OnPreferenceClickListener by lazy {
        Preference.OnPreferenceClickListener {
            when (it.key) {
                SYNCHRONIZE_PREF_KEY -> openActivity(BackupSettingActivity::class.java)
                EQUALIZER_PREF_KEY -> openActivity(EqualizerActivity::class.java)
                TIMER_PREF_KEY -> openActivity(TimerActivity::class.java)
                TRACKS_FOLDER_PREF_KEY -> {
                    try {
                        // The picker is started on the hosting activity, so its result goes to the
                        // activity's result callback and not to this fragment; any exception here,
                        // such as no app handling the intent, is logged and swallowed.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        // 42 is the request code for the tracks folder picker result
                        requireActivity().startActivityForResult(intent, 42)
                    } catch (e: Exception) {
                        Logger.e(this@SettingsFragment, e)
                    }
                }
            }
            // Returning true marks the click as handled for every key, including keys with no
            // branch.
            return@OnPreferenceClickListener true
        }
    }

    private val onPreferenceChangeListener: Preference.OnPreferenceChangeListener by lazy {
        Preference.OnPreferenceChangeListener { preference, newValue ->
            when (preference.key) {
                BLUETOOTH_PREF_KEY -> AppPreferences.setBluetoothEnabled(requireContext(), newValue as Boolean)
                // The toggle is disabled, the inverted value is sent to the presenter (checked
                // gives setExplicit(false)), and it is re-enabled after 500 ms, so rapid taps
                // cannot overlap; lifecycleScope cancels this if the fragment is destroyed.
                EXPLICIT_PREF_KEY -> lifecycleScope.launch {
                    preference.isEnabled = false
                    presenter.setExplicit(!(newValue as Boolean))
                    delay(EXPLICIT_CHANGE_TIMEOUT)
                    preference.isEnabled = true
                }
            }
            // Returns true before the coroutine runs, so the preference stores its new value right
            // away.
            return@OnPreferenceChangeListener true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // PreferenceFragmentCompat calls onCreatePreferences from within super.onCreate, so the
        // presenter is attached before the preferences are set up.
        presenter.attach(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        val preferenceKeys = arrayOf(
            TRACKS_FOLDER_PREF_KEY,
            TIMER_PREF_KEY,
            EQUALIZER_PREF_KEY,
            SYNCHRONIZE_PREF_KEY,
            BLUETOOTH_PREF_KEY,
            EXPLICIT_PREF_KEY
        )
        // Keys not found in the XML are skipped; the two toggles get the change listener and the
        // other four get the click listener.
        for (key in preferenceKeys) {
            findPreference<Preference>(key)?.let {
                removePreferenceIfNeed(it)
                if (key != BLUETOOTH_PREF_KEY && key != EXPLICIT_PREF_KEY) {
                    it.onPreferenceClickListener = onPreferenceClickListener
                } else {
                    it.onPreferenceChangeListener = onPreferenceChangeListener
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // The update button stays in its layout state and gets no click handler unless the flag is
        // on.
        if (UpdateFlags.isUpdateEnabled()) {
            view.findViewById<Button?>(R.id.update_button)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { presenter.onUpdateClick() }
            }
        }
        loadingButtonView = view.findViewById<LoadingButtonView>(R.id.progressButtonView)?.apply {
            setButtonIcon(R.drawable.ic_scan_worker_for_button)
            // A click while a scan is running shows the running dialog; from NOT_RUNNING or
            // SUCCEEDED it offers to start a new scan.
            setButtonClickListener {
                if (buttonState == ButtonState.RUNNING) {
                    showScannerRunningDialog()
                } else {
                    showScanStartDialog()
                }
            }
        }
        // Called after the scan button has been found, so progress callbacks from the presenter
        // can reach loadingButtonView.
        presenter.onViewCreated(requireActivity())
        return view
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, which covers coming back from the folder picker.
        findPreference<Preference?>(TRACKS_FOLDER_PREF_KEY)?.summary = presenter.getTracksFolderSummary()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(BUTTON_STATE_BUNDLE_KEY, buttonState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // On first creation the bundle is null and the else branch resets the button; a saved
        // RUNNING calls showProgressScan with no values, so the bar shows indeterminate progress
        // until the next update.
        when (savedInstanceState?.get(BUTTON_STATE_BUNDLE_KEY)) {
            ButtonState.RUNNING -> showProgressScan()
            ButtonState.SUCCEEDED -> showSucceededScanButton()
            ButtonState.NOT_RUNNING -> showNotRunningScanButton()
            else -> showNotRunningScanButton()
        }
        super.onViewStateRestored(savedInstanceState)
    }

    override fun showProgressScan(progress: Int?, progressMax: Int?) {
        showProgressScanButton(progress, progressMax)
    }

    override fun showScannerSucceeded() {
        // A finished scan shows success only if this screen saw it running; if it is already
        // SUCCEEDED nothing changes.
        when (buttonState) {
            ButtonState.RUNNING -> showSucceededScanButton()
            ButtonState.NOT_RUNNING -> showNotRunningScanButton()
            else -> return
        }
    }

    private fun <T> openActivity(activity: Class<T>) {
        startActivity(Intent(requireActivity(), activity))
    }

    /**
     * Only the equalizer entry is ever removed, and only when the device does not support it.
     */
    private fun removePreferenceIfNeed(preference: Preference) {
        val isNeedToRemove = when (preference.key) {
            EQUALIZER_PREF_KEY ->
                if (AppPreferences.isEqualizerSupported(requireContext())) {
                    false
                } else {
                    true
                }
            SYNCHRONIZE_PREF_KEY -> false
            else -> false
        }
        // A preference with no parent is left in place.
        if (isNeedToRemove) preference.parent?.removePreference(preference)
    }

    private fun showScannerRunningDialog() {
        ScannerRunningDialog().show(requireFragmentManager(), "SCANNER_RUNNING_DIALOG")
    }

    private fun showNotRunningScanButton() {
        buttonState = ButtonState.NOT_RUNNING
        loadingButtonView?.apply {
            setButtonIcon(R.drawable.ic_scan_worker_for_button)
            setButtonText(R.string.scanning_music)
        }
    }

    private fun showProgressScanButton(currentVal: Int?, maxVal: Int?) {
        buttonState = ButtonState.RUNNING
        loadingButtonView?.apply {
            // Exact progress needs both values, for example 30 of 120; if either is null, for
            // example 30 and null, the bar is indeterminate.
            if (currentVal != null && maxVal != null) {
                showProgress(currentVal, maxVal)
            } else {
                showIndeterminate()
            }
            setButtonText(R.string.scanning_music_running)
        }
    }

    private fun showScanStartDialog() {
        // Declared before it is assigned so the start callback can close the same dialog after
        // asking the presenter to start the scan.
        var dialog: ScannerStartDialog? = null
        dialog = ScannerStartDialog {
            presenter.startScan()
            dialog?.close()
        }
        dialog.show(requireFragmentManager(), "SCANNER_START_DIALOG")
    }

    private fun showSucceededScanButton() {
        buttonState = ButtonState.SUCCEEDED
        loadingButtonView?.apply {
            showSucceeded()
            setButtonText(R.string.scanning_music_succeeded)
        }
    }

    companion object {
        private const val TRACKS_FOLDER_PREF_KEY = "preference_tracks_folder"
        private const val TIMER_PREF_KEY = "preference_timer"
        private const val EQUALIZER_PREF_KEY = "preference_equalizer"
        private const val SYNCHRONIZE_PREF_KEY = "preference_synchronize"
        private const val BLUETOOTH_PREF_KEY = "preference_bluetooth"
        private const val EXPLICIT_PREF_KEY = "preference_explicit"
        /**
         * Milliseconds the explicit toggle stays disabled after a change.
         */
        private const val EXPLICIT_CHANGE_TIMEOUT = 500L
        private const val BUTTON_STATE_BUNDLE_KEY = "button_state"
    }
}
