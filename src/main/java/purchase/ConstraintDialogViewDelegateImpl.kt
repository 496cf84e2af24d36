package purchase

import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.constraint.dialog.ConstraintDialogPresenter
import z3.ConstraintRouter

/**
 * Binds the link and the buttons of the constraint dialog to its presenter. [descriptionView]
 * shows the explanation, [descriptionContainer] is shown and hidden with it (the same view when
 * the text stands alone). The rewarded button leads to the premium screen, where premium time is
 * earned by watching a video.
 */
class ConstraintDialogViewDelegateImpl(
    presenter: ConstraintDialogPresenter,
    private val whySoLink: View,
    private val whySoArrow: View,
    private val descriptionView: TextView,
    private val descriptionContainer: View,
    private val cancelButton: TextView,
    private val confirmButton: TextView,
    private val rewardedButton: TextView,
    private val activity: Activity,
    private val constraintRouter: ConstraintRouter,
    private val scrollView: ScrollView
) : ConstraintDialogViewDelegate {

    init {
        cancelButton.visibility = View.VISIBLE
        whySoLink.setOnClickListener { presenter.onWhySoClicked() }
        whySoArrow.setOnClickListener { presenter.onWhySoClicked() }
        cancelButton.setOnClickListener { presenter.onCancelButtonClicked() }
        confirmButton.setOnClickListener { presenter.onConfirmButtonClicked() }
        rewardedButton.setOnClickListener {
            constraintRouter.openRewardedScreen(activity)
            presenter.onCancelButtonClicked()
        }
    }

    override fun showRewardedButton() {
        rewardedButton.visibility = View.VISIBLE
    }

    override fun hideRewardedButton() {
        rewardedButton.visibility = View.GONE
    }

    override fun showConfirmButton() {
        confirmButton.visibility = View.VISIBLE
    }

    override fun hideConfirmButton() {
        confirmButton.visibility = View.GONE
    }

    override fun showPurchaseOptions() {
        confirmButton.visibility = View.VISIBLE
        whySoLink.visibility = View.VISIBLE
        whySoArrow.visibility = View.VISIBLE
    }

    override fun hidePurchaseOptions() {
        confirmButton.visibility = View.GONE
        rewardedButton.visibility = View.GONE
        whySoLink.visibility = View.GONE
        whySoArrow.visibility = View.GONE
        descriptionContainer.visibility = View.GONE
    }

    /**
     * An empty description closes the explanation.
     */
    override fun setBuyingDescription(description: String) {
        descriptionView.text = description
        if (description.isEmpty()) {
            descriptionContainer.visibility = View.GONE
            whySoArrow.rotation = 0f
        } else {
            descriptionContainer.visibility = View.VISIBLE
            whySoArrow.rotation = 180f
            scrollView.post { scrollView.smoothScrollTo(0, descriptionContainer.bottom) }
        }
    }

    override fun showWhySo() {
        whySoLink.visibility = View.VISIBLE
        whySoArrow.visibility = View.VISIBLE
    }
}
