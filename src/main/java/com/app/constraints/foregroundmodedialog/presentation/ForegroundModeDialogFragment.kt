/*
 * Shows a dialog about foreground-mode restrictions, with a purchase path and a don't-show-again
 * checkbox, and acts as the view for a ForegroundModePresenter. onCreateDialog inflates the
 * layout, caches the views and installs the checkbox listener. The presenter arrives through
 * setPresenter, is attached in onResume and detached in onPause. While attached, it drives the
 * dialog by calling the show methods and goToSubscriptionScreen. The checkbox listener is removed
 * on pause and reinstalled on resume, so checkbox changes reach the presenter only while it is
 * attached.
 */
package com.app.constraints.foregroundmodedialog.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.custom.WarningMessageCompoundViewGroup
import com.app.dialogs.CloseableDialogFragment
import com.p74.player.R
import di.ComponentBuilder
import di.ContextModule
import foregroundmode.ForegroundModePresenter
import foregroundmode.ForegroundModeView
import m3.SubscriptionNavigator

class ForegroundModeDialogFragment : CloseableDialogFragment(), ForegroundModeView {
    /**
     * These view references stay null until onCreateDialog runs, so the show methods use safe
     * calls and do nothing before then.
     */
    private var constraintDescription: TextView? = null
    private var purchaseButton: TextView? = null
    private var cancelButton: TextView? = null
    private var checkbox: CheckBox? = null
    private var presenter: ForegroundModePresenter? = null
    private fun injectDependency() {
        ComponentBuilder.builder()
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
    }

    override fun goToSubscriptionScreen() {
        // Returns without navigating when the fragment is not attached to an activity.
        val activity = activity ?: return
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(activity).inflate(
            R.layout.foreground_mode_notification,
            null
        )
        injectDependency()
        val builder = AlertDialog.Builder(requireContext())
            .setView(contentView)
        checkbox = contentView.findViewById(R.id.dont_show_again_checkbox)
        constraintDescription = contentView.findViewById(R.id.info_text)
        purchaseButton = contentView.findViewById(R.id.confirm_button)
        purchaseButton!!.setText(R.string.want_without_restrictions_button)
        cancelButton = contentView.findViewById(R.id.cancel_button)
        cancelButton!!.setText(R.string.alert_dialog_negative_button_cancel)
        val warningMessageCompoundViewGroup: WarningMessageCompoundViewGroup =
            contentView.findViewById(R.id.warning_message_view)
        warningMessageCompoundViewGroup
            .setIcon(R.drawable.ic_foreground_streaming_dialog)
            .setTitle(R.string.foreground_dialog_warning_title)
        // Installed here as well as in onResume, because this method is where the view fields are
        // first assigned.
        setListeners()
        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        // Clearing the listener while paused stops checkbox changes from reaching a presenter that
        // has just been detached.
        if (checkbox != null) {
            checkbox!!.setOnCheckedChangeListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
        setListeners()
    }

    override fun showConstraintsDescription(description: String) {
        constraintDescription?.visibility = View.VISIBLE
        constraintDescription?.text = description
    }

    override fun showPurchaseButton() {
        cancelButton?.visibility = View.VISIBLE
        cancelButton?.setOnClickListener { presenter?.onCancelButtonClicked() }
    }

    override fun showCancelButton() {
        purchaseButton?.visibility = View.VISIBLE
        purchaseButton?.setOnClickListener { presenter?.onPurchaseButtonClicked() }
    }

    fun setPresenter(presenter: ForegroundModePresenter?) {
        this.presenter = presenter
    }

    private fun setListeners() {
        // Each call replaces any earlier listener, so calling this from both onCreateDialog and
        // onResume does not stack listeners.
        checkbox?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter?.onDontShowAgainChecked(isChecked)
        }
    }

    companion object {
        const val TAG = "ForegroundModeDialogFragment"
    }
}
