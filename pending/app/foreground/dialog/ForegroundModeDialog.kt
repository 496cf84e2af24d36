/*
 * Builds a dialog from an inflated layout and acts as the view for a presenter. The presenter is
 * attached while the fragment is resumed and detached on pause. Its calls reveal the description
 * text and the confirm and cancel buttons, whose clicks, like checkbox changes, go back to the
 * presenter. The view fields are set only in onCreateDialog, so the view methods do nothing until
 * it has run.
 */
package app.foreground.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.billing3.ForegroundNotifier
import app.di.ContextModule
import app.di.DependencyComponent
import app.ui.base.BaseDialogFragment
import com.app.custom.WarningMessageCompoundViewGroup
import com.p74.player.R

class ForegroundModeDialog : BaseDialogFragment(), ForegroundDialogView {

    /**
     * Every use goes through a safe call, so events are dropped until setPresenter supplies a
     * presenter.
     */
    private var presenter: PhoneInputPresenter? = null
    private var dontShowAgainCheckBox: CheckBox? = null
    private var infoText: TextView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.foreground_mode_notification, null)

        injectDependencies()

        val builder = AlertDialog.Builder(requireContext()).setView(contentView)

        dontShowAgainCheckBox = contentView.findViewById(R.id.dont_show_again_checkbox)
        infoText = contentView.findViewById(R.id.info_text)
        confirmButton = contentView.findViewById<TextView>(R.id.confirm_button).apply {
            setText(R.string.want_without_restrictions_button)
        }
        cancelButton = contentView.findViewById<TextView>(R.id.cancel_button).apply {
            setText(R.string.alert_dialog_negative_button_cancel)
        }

        contentView.findViewById<WarningMessageCompoundViewGroup>(R.id.warning_message_view)
            .setIcon(R.drawable.ic_foreground_streaming_dialog)
            .setTitle(R.string.foreground_dialog_warning_title)

        // The listener is bound here and again in onResume; a checkbox holds one change listener,
        // so rebinding replaces it rather than adding a second.
        bindCheckBoxListener()

        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        // Detaching and clearing the checkbox listener together means checkbox changes made while
        // paused are not forwarded; onResume restores both.
        presenter?.detachView()
        dontShowAgainCheckBox?.setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
        bindCheckBoxListener()
    }

    private fun injectDependencies() {
        DependencyComponent.builder()
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
    }

    private fun bindCheckBoxListener() {
        dontShowAgainCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            presenter?.onDontShowAgainChanged(isChecked)
        }
    }

    fun setPresenter(presenter: PhoneInputPresenter?) {
        this.presenter = presenter
    }

    override fun setDescription(description: String) {
        infoText?.isVisible = true
        infoText?.text = description
    }

    override fun showConfirmButton() {
        confirmButton?.isVisible = true
        // Each call sets a new click listener, replacing any earlier one, so repeated calls never
        // stack handlers.
        confirmButton?.setOnClickListener { presenter?.onConfirm() }
    }

    override fun showCancelButton() {
        cancelButton?.isVisible = true
        cancelButton?.setOnClickListener { presenter?.onCancel() }
    }

    override fun openSettings() {
        // Returns without opening anything when the fragment has no activity.
        ForegroundNotifier.openSettings(activity ?: return)
    }

    companion object
}
