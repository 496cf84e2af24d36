/*
 * Offers a rewarded ad in exchange for premium and describes the premium duration given by the
 * presenter. The openFrom value comes from saved state or from the arguments built by
 * PremiumActivity, and it is saved again on every save. The side-menu description is shown only
 * when PremiumArgs.isFromSideMenu accepts that value. The presenter is attached in onResume and
 * detached in onPause, and it is told about closing in onDestroy.
 */
package com.app.premium.presentation.no_premium

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.p74.player.R
import provider.AppProvider
import contract.NoPremiumPresenterContract
import contract.NoPremiumView
import gh.PremiumArgs
import javax.inject.Inject
import app.ui.DialogLauncher

internal class NoPremiumFragment : Fragment(R.layout.fragment_no_premium), NoPremiumView {

    @Inject
    lateinit var premiumPresenter: NoPremiumPresenterContract

    private var descriptionTextView: TextView? = null
    private var sideMenuDescriptionView: View? = null
    /**
     * This stays 0 when neither saved state nor arguments exist; in that case updateVisibility
     * never runs and the side-menu view keeps its layout visibility.
     */
    private var openFrom = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    private fun injectDependencies(context: Context) {
        AppProvider.fromContext(context).appComponent()
            .premiumComponent()
            .injectNoPremiumFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state takes priority over the fragment arguments, so a value saved in
        // onSaveInstanceState survives recreation.
        val savedInstance = savedInstanceState ?: arguments

        view.findViewById<Button>(R.id.premiumActionButton).setOnClickListener {
            onActionButtonClick(it)
        }
        descriptionTextView = view.findViewById(R.id.premiumDescriptionTextView)
        sideMenuDescriptionView = view.findViewById(R.id.premiumSideMenuDescriptionView)
        // State is restored only after the view lookups, because updateVisibility needs
        // sideMenuDescriptionView to be set.
        savedInstance?.let(::restoreState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving openFrom here keeps the value across recreation.
        PremiumArgs.writeOpenFrom(outState, openFrom)
    }

    private fun restoreState(state: Bundle) {
        openFrom = PremiumArgs.readOpenFrom(state)
        updateVisibility()
    }

    private fun updateVisibility() {
        sideMenuDescriptionView?.isVisible = PremiumArgs.isFromSideMenu(openFrom)
    }

    private fun onActionButtonClick(view: View) {
        premiumPresenter.onShowRewardedButtonClicked()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs when the fragment is recreated, so onClosed is not limited to the
        // user leaving the screen.
        premiumPresenter.onClosed()
    }

    override fun onResume() {
        super.onResume()
        premiumPresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        premiumPresenter.detachView()
    }

    override fun showRewardedAd() {
        // The dialog is shown on the parent fragment manager, not on this fragment's child
        // manager.
        DialogLauncher.showDialog(parentFragmentManager)
    }

    override fun showPremiumDuration(durationInHours: Int) {
        // A duration of 24, for example, picks the plural form for 24 and fills it with "24".
        val hoursInString = resources.getQuantityString(
            R.plurals.hours,
            durationInHours,
            durationInHours,
        )
        val formattedDescription = getString(
            R.string.premium_description,
            hoursInString,
        )
        // The colon is appended after the localized description, outside the string resource.
        val colonIncludedDescription = "$formattedDescription:"
        descriptionTextView?.text = colonIncludedDescription
    }
}
