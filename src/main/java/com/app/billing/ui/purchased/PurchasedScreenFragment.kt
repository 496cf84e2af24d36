/*
 * Shows the active-subscription screen, with a back button and a button that asks an injected
 * PurchasedPresenter to disable auto-renewal. The presenter is injected in onAttach and the click
 * listeners are wired in onCreateView. The fragment attaches itself to the presenter in onResume
 * and detaches in onPause.
 */
package com.app.billing.ui.purchased

import ac.PurchasedPresenter
import ac.PurchasedScreenView
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.p74.player.R
import app.di.component.AppComponentProvider

class PurchasedScreenFragment :
    Fragment(),
    PurchasedScreenView {
    private var backButton: ImageButton? = null
    private var cancelRenewalButton: Button? = null

    /**
     * Called from onAttach so the presenter is injected before any click or onResume uses it.
     * Fails with ClassCastException if the application does not implement
     * AppComponentProvider.
     */
    private fun injectDependencies(context: Context) {
        val app = context.applicationContext as AppComponentProvider
        app.applicationComponent().billingComponentFactory().create().inject(this)
    }

    /**
     * The presenter gets the Activity through this PurchasedScreenView property. requireActivity
     * throws IllegalStateException when the fragment is not attached.
     */
    override val activity: Activity
        get() = requireActivity()

    /**
     * Assigned by the inject call in onAttach. Any access earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PurchasedPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_subscription_active, container, false)

        backButton = rootView.findViewById(R.id.ibtn_active_subscription_back)
        cancelRenewalButton = rootView.findViewById(R.id.btn_active_subscription_autorenewal_disable)

        backButton?.setOnClickListener {
            this.requireActivity().onBackPressed()
        }
        cancelRenewalButton?.setOnClickListener {
            // Only forwards the request to the presenter; this fragment makes no view change here.
            presenter.disableAutoRenewal()
        }

        return rootView
    }

    override fun onPause() {
        // Pairs with attachView in onResume, so the view is handed to the presenter only while the
        // fragment is resumed.
        presenter.detachView()
        super.onPause()
    }

    override fun onResume() {
        presenter.attachView(this)
        super.onResume()
    }
}
