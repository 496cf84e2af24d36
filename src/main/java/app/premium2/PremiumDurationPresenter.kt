/*
 * Presenter that converts the use case's premium duration to hours and passes them to the view on
 * each attach, while refresh only asks the view to show the premium message. The view is held from
 * attach to detach, and calls made while it is null do nothing.
 */
package app.premium2

import usecase.GetPremiumDurationUseCase
import premiumduration.PremiumDurationContract
import premiumduration.PremiumDurationView
import gh.TimeUnitConverter

class PremiumDurationPresenter(
    private val getPremiumDurationUseCase: GetPremiumDurationUseCase
) : PremiumDurationContract {

    private var view: PremiumDurationView? = null

    private fun updateDuration() {
        val hours: Int = TimeUnitConverter.convert(
            duration = getPremiumDurationUseCase.invoke(),
            to = TimeUnitConverter.DurationUnit.HOUR
        ).toInt()

        view?.setHours(hours = hours)
    }

    override fun detach() {
        view = null
    }

    override fun refresh() {
        view?.showPremiumMessage()
    }

    override fun attach(view: PremiumDurationView) {
        this.view = view
        updateDuration()
    }
}
