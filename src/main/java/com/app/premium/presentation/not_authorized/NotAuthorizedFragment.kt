/*
 * Shows a message about premium duration to a user who is not signed in, and opens the premium
 * screen when asked. The injected presenter is attached in onResume and detached in onPause, and
 * only in that window does it push the hour count through setHours or ask for showPremiumMessage.
 * The hour count lives in durationInHours. It is saved into the state bundle and read back in
 * onViewCreated, from saved state or from the arguments, so the side-menu hint keeps its
 * visibility after recreation. The description text itself is filled only by setHours.
 */
package com.app.premium.presentation.not_authorized

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.p74.player.R
import provider.AppProvider
import navigation.PremiumNavigator
import gh.PremiumArgs
import premiumduration.PremiumDurationContract
import premiumduration.PremiumDurationView
import javax.inject.Inject

class NotAuthorizedFragment : Fragment(R.layout.fragment_premium_not_authorized), PremiumDurationView {

    @Inject
    lateinit var premiumPresenter: PremiumDurationContract

    private var durationInHours: Int = 0
    private var descriptionTextView: TextView? = null
    private var sideMenuDescriptionView: View? = null

    /**
     * Injection runs here, before onResume can attach the presenter, because the lateinit field
     * would throw if it were read first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    override fun onResume() {
        super.onResume()
        premiumPresenter.attach(this)
    }

    override fun onPause() {
        super.onPause()
        premiumPresenter.detach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores only the hour count, which restoreState reads back.
        PremiumArgs.writeDuration(outState, durationInHours)
    }

    override fun setHours(durationInHours: Int) {
        this.durationInHours = durationInHours
        // Runs before the text is built, so visibility and text always follow the same count.
        updateSideMenuVisibility()
        // The plural form is chosen by the quantity and then formatted with it, for example 3
        // selects the plural form and inserts "3". The result is placed into the outer
        // premium_not_authorized string.
        val mainText = getString(
            R.string.premium_not_authorized,
            resources.getQuantityString(R.plurals.hours, durationInHours, durationInHours)
        )
        descriptionTextView?.text = mainText
    }

    override fun showPremiumMessage() {
        PremiumNavigator.open(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.premiumActionButton).setOnClickListener(::onPremiumButtonClick)
        descriptionTextView = view.findViewById(R.id.premiumDescriptionTextView)
        sideMenuDescriptionView = view.findViewById(R.id.premiumSideMenuDescriptionView)

        // Saved state wins over the arguments. If neither exists, restoreState falls back to 0
        // hours.
        val state = savedInstanceState ?: arguments
        restoreState(state)
    }

    private fun injectDependencies(context: Context) {
        AppProvider.from(context)
            .appComponent()
            .premiumComponent()
            .inject(this)
    }

    /**
     * Restores only the count and the side-menu visibility. The description stays unset until the
     * presenter calls setHours.
     */
    private fun restoreState(bundle: Bundle?) {
        durationInHours = bundle?.let { PremiumArgs.readDuration(it) } ?: 0
        updateSideMenuVisibility()
    }

    private fun updateSideMenuVisibility() {
        sideMenuDescriptionView?.visibility =
            if (PremiumArgs.isSideMenuDescriptionVisible(durationInHours)) View.VISIBLE else View.GONE
    }

    /**
     * A click does not open anything itself. It asks the presenter to refresh, and the presenter
     * may answer through setHours or showPremiumMessage.
     */
    private fun onPremiumButtonClick(v: View) {
        premiumPresenter.refresh()
    }
}
