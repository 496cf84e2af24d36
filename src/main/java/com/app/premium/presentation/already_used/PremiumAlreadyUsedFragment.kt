/*
 * Shown when premium has already been used: a button press is forwarded to the presenter, which
 * may call showNotice to show ForegroundNotifier over the activity. Dependencies are injected in
 * onAttach, and the presenter is attached while the fragment is resumed.
 */
package com.app.premium.presentation.already_used

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.p74.player.R
import provider.AppProvider
import gh.AlreadyUsedPresenterContract
import gh.AlreadyUsedView
import javax.inject.Inject
import app.billing3.ForegroundNotifier

internal class PremiumAlreadyUsedFragment : Fragment(R.layout.fragment_premium_already_used), AlreadyUsedView {

    @Inject
    lateinit var premiumPresenter: AlreadyUsedPresenterContract

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This has to run before onResume, where the lateinit presenter is first used.
        injectDependencies(context)
    }

    override fun onResume() {
        super.onResume()
        premiumPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.premiumActionButton).setOnClickListener {
            onActionButtonClick(it)
        }
    }

    override fun onPause() {
        super.onPause()
        premiumPresenter.detachView()
    }

    override fun showNotice() {
        // requireActivity throws if the fragment is no longer attached to an activity.
        ForegroundNotifier.show(requireActivity())
    }

    private fun onActionButtonClick(view: View) {
        premiumPresenter.onActionClick()
    }

    private fun injectDependencies(context: Context) {
        AppProvider.fromContext(context)
            .appComponent()
            .premiumComponent()
            .injectPremiumAlreadyUsedFragment(this)
    }
}
