/*
 * Shows a failed-purchase screen with a back button and a retry button, backed by an injected
 * billing presenter. The fragment is injected on attach and is the presenter's view only between
 * onResume and onPause. A retry asks the presenter to refresh and then moves to the loading screen
 * through the navigation graph.
 */
package com.app.billing.ui.failed_purchase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.billing.view.BillingContract
import app.billing.view.BillingView
import app.di.component.AppComponentProvider
import com.p74.player.R
import javax.inject.Inject

/**
 * A screen to show decline purchase notification and provide settings for purchase.
 * */
class FailedPurchaseScreenFragment : Fragment(), BillingView {
    @Inject
    lateinit var presenter: BillingContract

    private var backButton: ImageButton? = null
    private var tryAgainButton: Button? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs before onCreateView and onResume, where the presenter is first used. A new
        // billing subcomponent is created on each attach.
        injectDependencies(context)
    }

    /**
     * This throws ClassCastException if the Application does not implement
     * AppComponentProvider.
     */
    private fun injectDependencies(context: Context) {
        (context.applicationContext as AppComponentProvider)
            .getApplicationComponent()
            .billingComponentFactory()
            .create()
            .injectFailedPurchaseScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_subscription_market_failed, container, false)
        // Initialize buttons:
        backButton = view.findViewById(R.id.ibtn_market_subscription_failed_back)
        tryAgainButton = view.findViewById(R.id.btn_market_subscription_failed_try_again)
        // Set onClickListeners to buttons:
        backButton?.setOnClickListener { onBackClick(it) }
        tryAgainButton?.setOnClickListener { onTryAgainClick(it) }

        return view
    }

    override fun onPause() {
        // Pairs with attachView in onResume, so the presenter reaches this view only while it is
        // resumed.
        presenter.detachView()
        super.onPause()
    }

    override fun onResume() {
        presenter.attachView(this)
        super.onResume()
    }

    private fun onBackClick(view: View?) {
        // Hands back handling to the host activity rather than popping the nav controller
        // directly.
        requireActivity().onBackPressed()
    }

    private fun onTryAgainClick(view: View?) {
        // refresh is called before navigate, so the request starts while this screen is still
        // current. navigate then looks up the action id from the current destination.
        presenter.refresh()
        findNavController().navigate(R.id.action_failedPurchaseScreen_to_loadingScreen)
    }

}
