package com.app.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.p74.player.R
import m3.SubscriptionNavigator

/**
 * The subscription-sync screen's dialogs. The "after authorization" variants belong to the sync
 * step that follows signing in: closing them also closes that screen, so the person goes on into
 * the app.
 */
object SubscriptionDialogs {

    /**
     * No subscription to sync: offers to subscribe.
     */
    @JvmStatic
    fun subscribeDialog(): SubscriptionDialog = SubscriptionDialog.create(SubscriptionDialog.SUBSCRIBE, false)

    @JvmStatic
    fun subscribeDialogAfterAuthorization(activity: Activity): SubscriptionDialog =
        SubscriptionDialog.create(SubscriptionDialog.SUBSCRIBE, true)

    /**
     * The sync was put off: it can be done later.
     */
    @JvmStatic
    fun cancelDialog(): SubscriptionDialog = SubscriptionDialog.create(SubscriptionDialog.CANCEL, false)

    @JvmStatic
    fun cancelDialogAfterAuthorization(activity: Activity): SubscriptionDialog =
        SubscriptionDialog.create(SubscriptionDialog.CANCEL, true)

    /**
     * The server could not be reached: the sync can be tried again.
     */
    @JvmStatic
    fun retryDialog(): SubscriptionDialog = SubscriptionDialog.create(SubscriptionDialog.RETRY, false)

    @JvmStatic
    fun retryDialogAfterAuthorization(activity: Activity): SubscriptionDialog =
        SubscriptionDialog.create(SubscriptionDialog.RETRY, true)
}

/**
 * One of the sync dialogs, kept in its arguments so it survives recreation.
 */
class SubscriptionDialog : DialogFragment() {

    private val kind: Int get() = requireArguments().getInt(EXTRA_KIND)
    private val closesHost: Boolean get() = requireArguments().getBoolean(EXTRA_CLOSES_HOST)

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        when (kind) {
            SUBSCRIBE -> builder
                .setTitle(R.string.sync_subscription_subscribe_title)
                .setMessage(R.string.sync_subscription_subscribe_message)
                .setPositiveButton(R.string.sync_subscription_subscribe_button) { _, _ ->
                    SubscriptionNavigator.openSubscriptionScreen(requireActivity())
                    closeHostIfNeeded()
                }
                .setNegativeButton(R.string.sync_subscription_not_now_button) { _, _ -> closeHostIfNeeded() }
            CANCEL -> builder
                .setMessage(R.string.sync_subscription_cancel_message)
                .setPositiveButton(R.string.ok) { _, _ -> closeHostIfNeeded() }
            else -> builder
                .setTitle(R.string.sync_subscription_retry_title)
                .setMessage(R.string.sync_subscription_retry_message)
                .setPositiveButton(R.string.ok) { _, _ -> closeHostIfNeeded() }
        }
        return builder.create()
    }

    private fun closeHostIfNeeded() {
        if (closesHost) {
            requireActivity().finish()
        }
    }

    companion object {
        const val SUBSCRIBE = 0
        const val CANCEL = 1
        const val RETRY = 2

        private const val TAG = "SubscriptionDialog"
        private const val EXTRA_KIND = "kind"
        private const val EXTRA_CLOSES_HOST = "closesHost"

        fun create(kind: Int, closesHost: Boolean): SubscriptionDialog {
            return SubscriptionDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_KIND, kind)
                    putBoolean(EXTRA_CLOSES_HOST, closesHost)
                }
            }
        }
    }
}
