/*
 * Shows a canceled-purchase screen with a back button and a button to re-enable auto-renewal; the
 * second button's clicks go to an injected presenter. Injection happens on attach, and the
 * presenter is bound to this fragment only while it is resumed. The fragment also exposes its host
 * activity through the view interface.
 */
package com.app.billing.ui.canceled_purchase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.canceledpurchase.CanceledPurchasePresenterContract
import app.canceledpurchase.CanceledPurchaseView
import app.di.component.AppComponentProvider
import com.p74.player.R
import javax.inject.Inject

/**
 * A screen to show decline purchase notification and provide settings for purchase.
 * */
class CalroNiaScreenFragment : Fragment(), CanceledPurchaseView {
    @Inject
    lateinit var presenter: CanceledPurchasePresenterContract

    /**
     * Both buttons stay null until onCreateView finds them, hence the safe calls on them.
     */
    private var backButton: ImageButton? = null
    private var enableAutoRenewalButton: Button? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach means the presenter exists before onCreateView and onResume use
        // it. Each attach builds a new billing subcomponent from the factory.
        injectDependencies(context)
    }

    /**
     * The cast throws ClassCastException if the Application does not implement
     * AppComponentProvider.
     */
    private fun injectDependencies(context: Context) {
        (context.applicationContext as AppComponentProvider)
            .getApplicationComponent()
            .billingComponentFactory()
            .create()
            .injectCanceledPurchaseScreen(this)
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
        val view = inflater.inflate(R.layout.fragment_subscription_cancel, container, false)
        // Initialize button:
        backButton = view.findViewById(R.id.ibtn_cancel_subscription_back)
        enableAutoRenewalButton = view.findViewById(R.id.btn_cancel_subscription_autorenewal_enable)
        // Set onClickListeners to buttons:
        backButton?.setOnClickListener { onBackClick(it) }
        enableAutoRenewalButton?.setOnClickListener { onEnableAutoRenewalClick(it) }

        return view
    }

    /**
     * detach runs before super.onPause and attach before super.onResume, so the presenter holds
     * this view only while the fragment is resumed.
     */
    override fun onPause() {
        presenter.detach()
        super.onPause()

    }

    override fun onResume() {
        presenter.attach(this)
        super.onResume()
    }
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override val activity: Activity
        get() = requireActivity()

    private fun onBackClick(view: View?) {
        requireActivity().onBackPressed()
    }

    private fun onEnableAutoRenewalClick(view: View?) {
        // Only forwards the click. Any navigation or result handling is left to the presenter.
        presenter.onResumeSubscribeClicked()
    }

}
