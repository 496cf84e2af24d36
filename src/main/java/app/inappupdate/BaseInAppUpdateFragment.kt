/*
 * Connects a fragment to the in-app update presenter. onCreate injects the presenter, registers an
 * intent-sender result launcher and attaches the fragment as the view. onViewCreated then passes
 * that launcher to the presenter's suspend checkUpdate inside lifecycleScope. The presenter calls
 * back into showUpdateDialog and updatePreferences, and updatePreferences hands the values back to
 * the presenter to persist. onDestroy detaches the view.
 */
package app.inappupdate

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.ui.activity.BaseFragmentActivity
import com.p74.player.R
import app.di.component.AppComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class BaseInAppUpdateFragment : Fragment(), InAppUpdateView {

    @Inject
    lateinit var basePresenter: InAppUpdatePresenter

    private var updateLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    private fun injectDependencies() {
        // The cast throws ClassCastException if the application object does not implement
        // AppComponentProvider.
        val provider: AppComponentProvider = requireContext().applicationContext as AppComponentProvider
        provider.appComponent.inject(this)
    }

    private fun onUpdateResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            // Only non-OK result codes are logged; a RESULT_OK result is ignored.
            Log.i(BaseFragmentActivity::class.simpleName, "Update flow failed! Result code: ${result.resultCode}")
        }
    }

    private fun onUpdateConfirmed(fragment: BaseInAppUpdateFragment, dialog: DialogInterface, which: Int) {
        // Confirming the dialog calls the presenter's onStart, which asks the UpdateManager to
        // checkUpdate.
        fragment.basePresenter.onStart()
    }

    private fun onUpdateCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    override fun showUpdateDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.in_app_update_dialog_title))
            .setMessage(requireContext().getString(R.string.in_app_update_dialog_message))
            .setPositiveButton(R.string.in_app_update_positive_button) { dialog, which ->
                onUpdateConfirmed(this, dialog, which)
            }
            .setNegativeButton(R.string.in_app_update_negative_button) { dialog, which ->
                onUpdateCancelled(dialog, which)
            }
            .create()
            .show()
    }

    override fun updatePreferences(versionCode: Long, count: Int, date: Long) {
        lifecycleScope.launch {
            // requireContext is evaluated when the coroutine runs and throws if the fragment is no
            // longer attached by then.
            basePresenter.updatePreferences(versionCode, count, date, requireContext())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        // AndroidX requires result launchers to be registered no later than onCreate, so this
        // cannot move to onViewCreated.
        updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onUpdateResult(result)
        }
        // The fragment's context is available here because the fragment is attached before
        // onCreate; the presenter keeps it until detachView.
        basePresenter.attachView(view = this, context = requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        basePresenter.detachView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time a view is created, so checkUpdate and its listener registration
        // repeat after view recreation.
        updateLauncher?.let {
            lifecycleScope.launch {
                basePresenter.checkUpdate(it)
            }
        }
    }
}
