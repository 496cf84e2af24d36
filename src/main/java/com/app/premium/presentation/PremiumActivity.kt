/*
 * Hosts the premium flow in a navigation host fragment and lets the injected presenter choose the
 * screen through the PremiumView callbacks, each of which navigates to one destination or
 * finishes. The layout draws edge to edge, and the root is padded by the system bar insets. The
 * activity keeps an openFrom value, read from saved state or else intent extras, written back on
 * save, and passed as an argument to the no-premium and not-authorized screens. The presenter is
 * attached in onResume and detached in onPause, so its callbacks reach this view only while it is
 * resumed.
 */
package com.app.premium.presentation

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.p74.player.R
import provider.AppProvider
import gh.PremiumArgs
import gh.PremiumPresenterContract
import gh.PremiumView
import javax.inject.Inject

internal class PremiumActivity : AppCompatActivity(), PremiumView {

    @Inject
    lateinit var premiumPresenter: PremiumPresenterContract

    private var openFrom = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_host)
        // With decor fitting turned off, content draws under the system bars, and the insets
        // listener below pads the root so it is not covered.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.csl_activity_premium_host),
            ::applyWindowInsets,
        )

        val premiumToolbar = findViewById<Toolbar>(R.id.premiumToolbar)
        setupToolbar(premiumToolbar)
        // Injection runs in onCreate, before onResume touches the lateinit premiumPresenter;
        // reading that property before injection throws.
        injectDependencies()
        // Saved state is preferred over intent extras, so after recreation the value written in
        // onSaveInstanceState wins over the launching intent.
        loadOpenFrom(savedInstanceState ?: intent.extras)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        with(this) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun injectDependencies() {
        val appComponent = AppProvider.fromActivity(this).appComponent()
        appComponent
            .premiumComponent()
            .injectPremiumActivity(this)
    }

    private fun loadOpenFrom(arguments: Bundle?) {
        // With no bundle at all, openFrom keeps its default of 0.
        arguments ?: return

        openFrom = PremiumArgs.readOpenFrom(arguments)
    }

    override fun onPause() {
        super.onPause()
        // Detaching on pause pairs with attaching on resume, so the presenter never holds a paused
        // activity.
        premiumPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        premiumPresenter.attachView(this)
    }

    override fun showAlreadyUsedScreen() {
        currentNavController().navigate(
            R.id.alreadyUsedScreen,
        )
    }

    override fun showPremiumScreen() {
        currentNavController().navigate(
            R.id.premiumScreen,
        )
    }

    override fun close() {
        finish()
    }

    override fun showNoPremiumScreen() {
        // NoPremiumFragment reads openFrom from its arguments with PremiumArgs.readOpenFrom, so
        // the key in createOpenFromArgs has to be the one that reader looks up.
        currentNavController().navigate(
            R.id.noPremiumScreen,
            createOpenFromArgs(),
        )
    }

    override fun showNotAuthorizedScreen() {
        currentNavController().navigate(
            R.id.notAuthorizedScreen,
            createOpenFromArgs(),
        )
    }

    private fun createOpenFromArgs(): Bundle {
        return bundleOf("extra_open_from" to openFrom)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the up arrow enabled in setupToolbar; it finishes the whole activity instead
            // of popping the navigation back stack.
            WHICH_HOME_ITEM_CLICKED -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun currentNavController(): NavController {
        // Once the lifecycle is at least CREATED, the controller is found through the view tree;
        // earlier, it falls back to the fragment manager lookup.
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            Navigation.findNavController(this, R.id.premium_host_fragment)
        } else {
            hostNavController()
        }
    }

    private fun hostNavController(): NavController {
        // The cast throws if no fragment has this id or if that fragment is not a NavHostFragment.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.premium_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        PremiumArgs.writeOpenFrom(outState, openFrom)
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The system bar insets become padding on all four sides; for example, a top inset of 24
        // px gives a top padding of 24 px.
        val statusBarAndCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            statusBarAndCutoutInsets.left,
            statusBarAndCutoutInsets.top,
            statusBarAndCutoutInsets.right,
            statusBarAndCutoutInsets.bottom,
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    private companion object {
        /**
         * This is an alias for the platform home item id that the toolbar's up button reports.
         */
        const val WHICH_HOME_ITEM_CLICKED = android.R.id.home
    }
}
