/*
 * Hosts the billing flow's screens inside a navigation host and acts as the view that the billing
 * presenter drives. Each presenter callback reads the current destination and fires the navigation
 * action defined from that screen to the requested one; from any screen not listed in its when,
 * the callback does nothing. Dependencies are injected before super.onCreate, the presenter holds
 * this view only between onStart and onStop, and each resume registers a callback that reports
 * screen session time.
 */
package com.app.billing.ui.withvariants

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.analytics.session.ScreenSessionTracker
import billing.presenter.BillingPresenter
import billing.presenter.BillingView
import app.di.component.AppComponentProvider
import com.p74.player.R
import javax.inject.Inject
import playback.ObserverHelper

class BillingActivity : AppCompatActivity(), BillingView {

    /**
     * Null until onCreate reads it from the nav host, and every show method does nothing while it
     * is null.
     */
    private var navController: NavController? = null
    @Inject
    lateinit var presenter: BillingPresenter

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so both lateinit fields are set before onCreate or any later
        // lifecycle method reads them; reading one earlier throws
        // UninitializedPropertyAccessException.
        injectDependencies()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.billing_activity_with_variants)
        // With edge-to-edge drawing the layout no longer gets system-bar padding by itself, so the
        // listener below adds that padding back to the root view.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.csl_activity_billing)) { v, insets ->
            applyWindowInsets(v, insets)
        }
        // Called once per creation, before the presenter is attached in onStart.
        presenter.setUserGeo()
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.billingNavHostFragment)
        // The cast throws if the fragment with that id is missing or is not a NavHostFragment.
        navController = (navHostFragment as NavHostFragment).navController
    }

    override fun onStart() {
        // Pairs with detach in onStop, so the presenter can only call the show methods while the
        // activity is started.
        presenter.attach(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume and passes each reported time straight to
        // trackSubscription.
        ObserverHelper.observe(this) { time ->
            trackSubscription(time)
        }
    }

    private fun injectDependencies() {
        (application as AppComponentProvider).appComponent
            .subscrubeScreenComponentFactory()
            .create()
            .inject(this)
    }

    /**
     * Pads the root by the system-bar insets, e.g. a 24 px status bar and a 48 px navigation bar
     * give top 24 and bottom 48, then returns the insets unconsumed so child views still receive
     * them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    private fun trackSubscription(time: Long) {
        // The screen name is fixed, so every reported time is logged under "Subscription".
        myTrackerManager.trackScreenSession("Subscription", time)
    }

    override fun showProducts() {
        // Navigation graph actions are tied to a source destination, so the action is chosen by
        // the current screen; here, being on purchasedScreen or noPurchaseScreen matches no branch
        // and leaves the screen as it is.
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    R.id.loadingScreen -> navController?.navigate(R.id.action_loadingScreen_to_noPurchaseScreen)
                    R.id.failedPurchaseScreen -> navController?.navigate(R.id.action_failedPurchaseScreen_to_noPurchaseScreen)
                    R.id.calroNiaScreen -> navController?.navigate(R.id.action_calroNiaScreen_to_noPurchaseScreen)
                }
            }
        }
    }

    override fun showPurchased() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    R.id.loadingScreen -> navController?.navigate(R.id.action_loadingScreen_to_purchasedScreen)
                    R.id.failedPurchaseScreen -> navController?.navigate(R.id.action_failedPurchaseScreen_to_purchasedScreen)
                    R.id.calroNiaScreen -> navController?.navigate(R.id.action_calroNiaScreen_to_purchasedScreen)
                    R.id.noPurchaseScreen -> navController?.navigate(R.id.action_noPurchaseScreen_to_purchasedScreen)
                }
            }
        }
    }

    override fun showNoProducts() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    // Only loadingScreen leads here; on any other screen the call is ignored.
                    R.id.loadingScreen ->
                        navController?.navigate(R.id.action_loadingScreen_to_noPurchaseVariantScreen)
                }
            }
        }
    }

    override fun showCanceled() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    R.id.loadingScreen -> navController?.navigate(R.id.action_loadingScreen_to_calroNiaScreen)
                    R.id.failedPurchaseScreen -> navController?.navigate(R.id.action_failedPurchaseScreen_to_calroNiaScreen)
                    R.id.purchasedScreen -> navController?.navigate(R.id.action_purchasedScreen_to_calroNiaScreen)
                }
            }
        }
    }

    override fun showError() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    R.id.loadingScreen -> navController?.navigate(R.id.action_loadingScreen_to_failedPurchaseScreen)
                    R.id.calroNiaScreen -> navController?.navigate(R.id.action_calroNiaScreen_to_failedPurchaseScreen)
                    R.id.purchasedScreen -> navController?.navigate(R.id.action_purchasedScreen_to_failedPurchaseScreen)
                    R.id.noPurchaseScreen -> navController?.navigate(R.id.action_noPurchaseScreen_to_failedPurchaseScreen)
                }
            }
        }
    }

    override fun showRussiaBlock() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    R.id.loadingScreen -> navController?.navigate(R.id.action_loadingScreen_to_failedRegionPurchaseScreen)
                    R.id.calroNiaScreen -> navController?.navigate(R.id.action_calroNiaScreen_to_failedRegionPurchaseScreen)
                    R.id.noPurchaseScreen -> navController?.navigate(R.id.action_noPurchaseScreen_to_failedRegionPurchaseScreen)
                }
            }
        }
    }

    override fun showNoNetwork() {
        navController?.let { controller ->
            controller.currentDestination?.apply {
                when (id) {
                    // As with showNoProducts, only a call made while loadingScreen is shown
                    // navigates.
                    R.id.loadingScreen ->
                        navController?.navigate(R.id.action_loadingScreen_to_failedInternetConnectionFragment)
                }
            }
        }
    }
}
