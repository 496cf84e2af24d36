package j4

import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import o4.RejectPresenter
import z3.ConstraintRouter

/**
 * Binds the link and the buttons to the presenter. [descriptionView] shows the explanation text,
 * [descriptionContainer] is the view shown and hidden with it (the same view when the text stands
 * alone); the scroll view is scrolled down to the explanation when it opens.
 */
class ConstraintsDescriptionViewDelegateImpl(
    presenter: RejectPresenter,
    private val descriptionLink: View,
    private val descriptionLinkImage: View,
    private val descriptionView: TextView,
    private val descriptionContainer: View,
    private val cancelButton: TextView,
    private val purchaseButton: TextView,
    private val rewardedButton: TextView,
    private val activity: Activity,
    private val constraintRouter: ConstraintRouter,
    private val scrollView: ScrollView
) : ConstraintsDescriptionViewDelegate {

    init {
        descriptionLink.setOnClickListener { presenter.onConstraintsDescriptionLinkClicked() }
        descriptionLinkImage.setOnClickListener { presenter.onConstraintsDescriptionLinkClicked() }
        cancelButton.setOnClickListener { presenter.onCancelButtonClicked() }
        purchaseButton.setOnClickListener { presenter.onPurchaseButtonClicked() }
        rewardedButton.setOnClickListener { presenter.onRewardedButtonClicked() }
    }

    override fun showPurchaseButton() {
        purchaseButton.visibility = View.VISIBLE
    }

    override fun showRewardedButton() {
        rewardedButton.visibility = View.VISIBLE
    }

    override fun showCancelButton() {
        cancelButton.visibility = View.VISIBLE
    }

    override fun goToRewardedScreen() {
        constraintRouter.openRewardedScreen(activity)
    }

    override fun goToSubscriptionScreen() {
        constraintRouter.openSubscriptionScreen(activity)
    }

    override fun showConstraintsDescription(description: String) {
        descriptionView.text = description
        descriptionContainer.visibility = View.VISIBLE
        descriptionLinkImage.rotation = 180f
        scrollView.post { scrollView.smoothScrollTo(0, descriptionContainer.bottom) }
    }

    override fun showConstraintsDescriptionLink() {
        descriptionLink.visibility = View.VISIBLE
        descriptionLinkImage.visibility = View.VISIBLE
    }

    override fun hideConstraintsDescription() {
        descriptionContainer.visibility = View.GONE
        descriptionLinkImage.rotation = 0f
    }
}
