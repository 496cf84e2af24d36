package com.app.dialogs.subscribe_offer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import app.billing2.ProductState
import app.core.AppPreferences
import com.app.App
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.p74.player.R
import m3.SubscriptionNavigator

/**
 * Offers to subscribe again once the user's subscription has been cancelled; shown once for each
 * cancellation.
 */
class SubscribeOfferBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.subscribe_offer_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.subscribe_offer_button).setOnClickListener {
            SubscriptionNavigator.openSubscription(requireActivity())
            dismiss()
        }
    }

    companion object {
        private const val TAG = "subscribe_offer"
        private const val KEY_SHOWN = "subscribe_offer_shown"

        @JvmStatic
        fun showIfNeeded(fragmentManager: FragmentManager, app: App) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(app)
            val cancelled = AppPreferences.getSubscriptionState(app) == ProductState.STATE_CANCELED.ordinal
            if (!cancelled) {
                // A later cancellation is offered again.
                preferences.edit().putBoolean(KEY_SHOWN, false).apply()
                return
            }
            if (preferences.getBoolean(KEY_SHOWN, false) || fragmentManager.isStateSaved ||
                fragmentManager.findFragmentByTag(TAG) != null
            ) {
                return
            }
            preferences.edit().putBoolean(KEY_SHOWN, true).apply()
            SubscribeOfferBottomSheetDialogFragment().show(fragmentManager, TAG)
        }
    }
}
