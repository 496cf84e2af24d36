package o4

import android.content.res.Resources
import app.core.NetworkConnectionRepository
import com.app.constraints.ConstraintRules
import com.p74.player.R
import common.DialogCloseable
import n4.ConstraintRules2

/**
 * Explains in the reject dialog why a track can't be played or downloaded: what the free tier and
 * the subscription may do with it, or that nothing may be done with it at all, and leads to the
 * subscription screen where the subscription grants more than the free tier.
 *
 * [constraintRules] is null when the dialog was opened without a track; the track is then shown
 * as not available.
 */
class RejectPresenter(
    private val trackName: String?,
    private val constraintRules: ConstraintRules?,
    private val isCachedTrack: Boolean,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val resources: Resources
) {

    private var view: RejectView? = null
    private var isDescriptionShown = false

    fun attachView(view: RejectView) {
        this.view = view
        view.hideProgress()
        view.showCancelButton()
        val rules = constraintRules
        if (rules == null) {
            view.showFullyConstraint(resources.getString(R.string.reject_track_not_available))
            return
        }
        if (isCachedTrack) {
            // A stored track that is refused can't be checked again without the server.
            view.showOfflineTrackValidationError()
            return
        }
        if (!networkConnectionRepository.isOnline) {
            view.showNoInternetConnection()
            return
        }
        val rules2 = ConstraintRules2(rules)
        when {
            rules2.isFullyConstrained -> view.showFullyConstraint(
                resources.getString(R.string.reject_track_regional_restrictions, trackName ?: "")
            )
            rules2.isFreemiumPlaybackEnabled && !rules2.isDownloadEnabled && !rules2.isCacheEnabled ->
                view.showDownloadConstraints()
            else -> showTiers(view, rules2)
        }
    }

    private fun showTiers(view: RejectView, rules: ConstraintRules2) {
        view.showConstraintRules(rules)
        view.showFreemiumConstraintDescription(
            resources.getString(
                when {
                    rules.isFreemiumPlaybackRestricted -> R.string.reject_freemium_foreground
                    rules.isFreemiumPlaybackEnabled || rules.isDownloadEnabled -> R.string.reject_freemium_available
                    else -> R.string.reject_freemium_locked
                }
            )
        )
        view.showPremiumConstraintDescription(
            resources.getString(
                if (rules.isPremiumPlaybackEnabled || rules.isCacheEnabled) R.string.reject_premium_available
                else R.string.reject_premium_locked
            )
        )
        view.showConstraintsDescriptionLink()
        view.hideConstraintsDescription()
        if (rules.isPremiumGrantingMore) view.showPurchaseButton()
    }

    fun detachView() {
        view = null
    }

    /**
     * The "why so" link opens and closes the explanation of the limits.
     */
    fun onConstraintsDescriptionLinkClicked() {
        isDescriptionShown = !isDescriptionShown
        if (isDescriptionShown) {
            view?.showConstraintsDescription(resources.getString(R.string.reject_why_so_description))
        } else {
            view?.hideConstraintsDescription()
        }
    }

    fun onPurchaseButtonClicked() {
        view?.purchaseSubscription()
        view?.close()
    }

    fun onRewardedButtonClicked() {
        view?.goToRewardedScreen()
        view?.close()
    }

    fun onCancelButtonClicked() {
        view?.close()
    }

    interface RejectView : DialogCloseable {
        fun showProgress()
        fun hideProgress()
        fun purchaseSubscription()
        fun showConstraintRules(constraintRules: ConstraintRules2)
        fun showDownloadConstraints()
        fun showError()
        fun showFullyConstraint(description: String)
        fun showNoInternetConnection()
        fun showOfflineTrackValidationError()
        fun showPurchaseButton()
        fun showRewardedButton()
        fun showCancelButton()
        fun goToRewardedScreen()
        fun goToSubscriptionScreen()
        fun showConstraintsDescription(description: String)
        fun showConstraintsDescriptionLink()
        fun hideConstraintsDescription()
        fun showFreemiumConstraintDescription(description: String)
        fun showPremiumConstraintDescription(description: String)
    }
}
