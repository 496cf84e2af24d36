/*
 * Shows how much premium time is left and closes the host activity when the action button is
 * pressed. The presenter is attached in onResume and detached in onPause, and it pushes values in
 * milliseconds through showTimeLeft. Values above one hour are shown as a plural hours string, and
 * anything else as a minute count followed by a unit string, with both conversions done by
 * TimeUnitConverter.
 */
package com.app.premium.presentation.active

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.p74.player.R
import provider.AppProvider
import gh.ActivePremiumPresenterContract
import gh.ActivePremiumView
import gh.TimeUnitConverter
import gh.TimeUnitConverter.DurationUnit
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class PremiumFragment : Fragment(R.layout.fragment_premium), ActivePremiumView {

    @Inject
    lateinit var premiumPresenter: ActivePremiumPresenterContract

    /**
     * This stays null until onViewCreated, so a showTimeLeft call before then changes nothing.
     */
    private var timeLeftTextView: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection in onAttach comes before onResume, where the lateinit presenter is first used.
        val graph = AppProvider.fromContext(context).appComponent()
        graph.premiumComponent().injectPremiumFragment(this)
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
        timeLeftTextView = view.findViewById(R.id.premiumTimeLefTextView)
    }

    private fun onActionButtonClick(view: View) {
        close()
    }

    override fun onPause() {
        super.onPause()
        premiumPresenter.detachView()
    }

    override fun showTimeLeft(timeLeft: Long) {
        val formatTimeLeft = formatTimeLeft(timeLeft)
        timeLeftTextView?.text = formatTimeLeft
    }

    // region formatting time
    private fun formatTimeLeft(timeLeft: Long): String {
        // These are local functions, so only the branch that is taken runs its conversion.
        fun hoursTimeUnit() = TimeUnitConverter.convert(timeLeft, DurationUnit.HOUR)
        fun minutesTimeUnit() = TimeUnitConverter.convert(timeLeft, DurationUnit.MINUTE)

        // The comparison is strict: exactly 3,600,000 ms goes to the minutes branch, while
        // 7,200,000 ms goes to the hours branch.
        val formattedTimeLeft =
            if (timeLeft > TimeUnit.HOURS.toMillis(1)) {
                // toInt narrows the converted Long because getQuantityString takes an Int
                // quantity.
                formatHours(timeLeft = hoursTimeUnit().toInt())
            } else {
                formatMinutes(timeLeft = minutesTimeUnit())
            }
        return formattedTimeLeft
    }

    private fun formatHours(timeLeft: Int): String {
        // The count is passed twice: once to choose the plural form and once to fill the format
        // argument.
        return resources.getQuantityString(
            R.plurals.hours,
            timeLeft,
            timeLeft,
        )
    }

    private fun formatMinutes(timeLeft: Long): String {
        val minute = getString(R.string.minute)
        // The number and unit are joined with a space, and the unit string is used as is whatever
        // the count.
        return "$timeLeft " + minute
    }
    // endregion

    fun close() {
        // This finishes the host activity rather than navigating back inside the premium graph.
        requireActivity().finish()
    }
}
