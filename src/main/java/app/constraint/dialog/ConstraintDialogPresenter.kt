package app.constraint.dialog

import android.content.res.Resources
import app.core.NetworkConnectionRepository
import app.track.constraints.TrackConstraints
import com.p74.player.R
import common.DialogCloseable
import net.solnoto.core.model.ConstraintRules

/**
 * The constraint dialog's presenter: shows from the track's constraint rules what the free plan
 * and the subscription may do with the track, or that the track is blocked, and leads to the
 * subscription. [constraintRules] is null when the dialog was opened without a track.
 */
class ConstraintDialogPresenter(
    private val trackName: String?,
    private val constraintRules: ConstraintRules?,
    private val isCachedTrack: Boolean,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val resources: Resources
) {

    private var view: View? = null
    private var isBuyingDescriptionShown = false

    fun attachView(view: View) {
        this.view = view
        view.hideProgress()
        view.hideRewardedButton()
        val rules = constraintRules
        when {
            rules == null || rules.isEmptyRules() -> {
                view.hidePurchaseOptions()
                view.showRegionalRestrictions(
                    if (trackName == null) resources.getString(R.string.reject_track_not_available)
                    else resources.getString(R.string.reject_track_regional_restrictions, trackName)
                )
            }
            isCachedTrack -> {
                // A stored track that is refused can't be checked again without the server.
                view.hidePurchaseOptions()
                view.showCachedPlaybackRejected()
            }
            !networkConnectionRepository.isOnline -> {
                view.hidePurchaseOptions()
                view.showNoInternetConnection()
            }
            else -> showTiers(view, TrackConstraints(rules, isCachedTrack))
        }
    }

    private fun showTiers(view: View, constraints: TrackConstraints) {
        if (constraints.isStreamingAllowed && !constraints.isDownloadAllowed && !constraints.isUnlimitedAllowed) {
            view.showCacheDisabled()
            view.hidePurchaseOptions()
            return
        }
        view.showConstraintRules(constraints)
        view.setFreemiumDescription(
            resources.getString(
                when {
                    constraints.isPlaybackAllowed -> R.string.reject_freemium_foreground
                    constraints.isStreamingAllowed || constraints.isDownloadAllowed -> R.string.reject_freemium_available
                    else -> R.string.reject_freemium_locked
                }
            )
        )
        view.setPremiumDescription(
            resources.getString(
                if (constraints.isShuffleAllowed || constraints.isUnlimitedAllowed) R.string.reject_premium_available
                else R.string.reject_premium_locked
            )
        )
        view.showPurchaseOptions()
        view.showWhySo()
        view.showConfirmButton()
    }

    fun detachView() {
        view = null
    }

    /**
     * The "why so" link opens and closes the explanation of the limits.
     */
    fun onWhySoClicked() {
        isBuyingDescriptionShown = !isBuyingDescriptionShown
        view?.setBuyingDescription(
            if (isBuyingDescriptionShown) resources.getString(R.string.reject_why_so_description) else ""
        )
    }

    fun onConfirmButtonClicked() {
        view?.notifyForeground()
        view?.close()
    }

    fun onCancelButtonClicked() {
        view?.close()
    }

    interface View : DialogCloseable {
        fun showConstraintRules(constraintRules: TrackConstraints)
        fun showCachedPlaybackRejected()
        fun showCacheDisabled()
        fun showRegionalRestrictions(description: String)
        fun setFreemiumDescription(description: String)
        fun setPremiumDescription(description: String)
        fun showProgress()
        fun hideProgress()
        fun showRewardedButton()
        fun hideRewardedButton()
        fun showConfirmButton()
        fun hideConfirmButton()
        fun showPurchaseOptions()
        fun showNoInternetConnection()
        fun showServiceUnavailable()
        fun setBuyingDescription(description: String)
        fun hidePurchaseOptions()
        fun showWhySo()
        fun notifyForeground()
    }
}
