/*
 * Shows why a track was rejected, inside an AlertDialog built from one layout that holds a
 * freemium row, a premium row, a single fully-constrained panel, a connection-problem panel and a
 * progress panel. The presenter picks among these through the RejectView callbacks. The fragment's
 * own methods run in this order: setTrack fills the arguments, onAttach builds the injection
 * module from them, onCreateDialog finds the views, creates the description delegate and attaches
 * itself to the presenter, and onDetach detaches it. Calls about buttons, navigation and the
 * shared description text go to ConstraintsDescriptionViewDelegateImpl. View updates use safe
 * calls, so a callback that arrives before the views are found changes nothing.
 */
package com.app.constraints.rejectsdialog.presentation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import com.app.App
import com.app.Track
import com.app.dialogs.CloseableDialogFragment
import com.p74.player.R

import j4.ConstraintsDescriptionViewDelegate
import j4.ConstraintsDescriptionViewDelegateImpl

import m3.SubscriptionNavigator

import m4.RejectDialogModule

import n4.ConstraintRules2

import n9.TrackCacheHelper

import o4.RejectPresenter

import z3.ConstraintRouter

class RejectDialogFragment : CloseableDialogFragment(), RejectPresenter.RejectView {

    companion object {
        const val TAG = "RejectDialogFragment"
    }

    /**
     * Must be assigned before onCreateDialog, which reads it. Reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RejectPresenter
    /**
     * Read only in onCreateDialog, where it is handed to the description delegate, so it must be
     * set before then.
     */
    private lateinit var constraintRouter: ConstraintRouter

    /**
     * View references stay null until onCreateDialog looks them up in the inflated layout.
     */
    private var freemiumContainer: View? = null
    private var premiumContainer: View? = null
    private var fullyConstraintContainer: View? = null
    private var progressBarContainer: View? = null
    private var connectionProblemView: View? = null
    private var connectionProblemViewIcon: ImageView? = null
    private var connectionProblemDescription: TextView? = null

    private var freemiumImg: ImageView? = null
    private var premiumImg: ImageView? = null

    private var freemiumPlaybackImg: ImageView? = null
    private var premiumPlaybackImg: ImageView? = null

    private var freemiumDownloadImg: ImageView? = null
    private var premiumDownloadImg: ImageView? = null

    private var fullyConstraintImage: ImageView? = null

    private var freemiumDescription: TextView? = null
    private var premiumDescription: TextView? = null
    private var fullyConstraintDescription: TextView? = null

    private var title: TextView? = null
    private var cancelButton: TextView? = null
    private var purchaseSubscriptionButton: TextView? = null
    private var rewardedButton: TextView? = null

    private var rootContentContainer: View? = null

    /**
     * Created in onCreateDialog. The forwarding overrides below do nothing while it is still null.
     */
    private var constraintsDescriptionViewDelegate: ConstraintsDescriptionViewDelegate? = null


    fun setPresenter(presenter: RejectPresenter) {
        this.presenter = presenter
    }

    fun setConstraintRouter(constraintRouter: ConstraintRouter) {
        this.constraintRouter = constraintRouter
    }

    /**
     * Casts the context to App, so a context whose object is not an App throws ClassCastException.
     * The module receives whatever arguments Bundle is present at attach time, so values from
     * setTrack reach it only if setTrack ran first.
     */
    private fun injectDependency(context: Context) {
        val app = context as App
        val module = RejectDialogModule(arguments)
        app.appComponent.plus(module).inject(this)
    }

    /**
     * Picks the enabled or disabled playback icon from the flag alone. The restricted case is
     * handled by the caller.
     */
    private fun setPlaybackImageToView(view: ImageView, isEnable: Boolean) {
        if (isEnable) {
            view.setImageResource(R.drawable.ic_constraint_playback_enable)
        } else {
            view.setImageResource(R.drawable.ic_constraint_playback_disible)
        }
    }

    /**
     * Swaps both comparison rows for the problem panel with the given icon and message. The title
     * and fullyConstraintContainer are left as they are, so callers set the title themselves.
     */
    private fun showProblemItems(@DrawableRes imageRes: Int, message: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE

        connectionProblemViewIcon?.setImageResource(imageRes)
        connectionProblemDescription?.text = message

        connectionProblemView?.visibility = View.VISIBLE
    }

    /**
     * Reveals the content root and hides the spinner; showProgress does the exact reverse.
     */
    override fun hideProgress() {
        rootContentContainer?.visibility = View.VISIBLE
        progressBarContainer?.visibility = View.GONE
    }

    /**
     * Passes the application context because injectDependency casts it to App. Attach runs before
     * onCreateDialog, so injection is finished by the time the dialog is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependency(context.applicationContext)
    }

    /**
     * Inflates with a null parent because the AlertDialog hosts the view through setView. The
     * cancel, purchase and rewarded buttons are found before the delegate is built because they
     * are passed with !!, which throws if the layout lacks those ids. attachView comes last, so
     * any callback it triggers finds the views and the delegate already assigned.
     */
    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(R.layout.reject_dialog, null)

        rootContentContainer = rootView.findViewById(R.id.root_container)

        title = rootView.findViewById(R.id.primaryTopMessageText)

        freemiumImg = rootView.findViewById(R.id.freemium_img)
        freemiumPlaybackImg = rootView.findViewById(R.id.freemium_playback_img)
        freemiumDownloadImg = rootView.findViewById(R.id.freemium_download_img)

        freemiumDescription = rootView.findViewById(R.id.freemium_description)
        freemiumContainer = rootView.findViewById(R.id.freemium_container)

        premiumImg = rootView.findViewById(R.id.premium_img)
        premiumPlaybackImg = rootView.findViewById(R.id.premium_playback_img)
        premiumDownloadImg = rootView.findViewById(R.id.premium_download_img)

        premiumDescription = rootView.findViewById(R.id.premium_description)
        premiumContainer = rootView.findViewById(R.id.premium_container)

        fullyConstraintContainer = rootView.findViewById(R.id.fully_constraint_container)

        fullyConstraintImage = rootView.findViewById(R.id.fully_constraint_img)
        fullyConstraintDescription = rootView.findViewById(R.id.fully_constraint_description)

        val constraintsDescriptionView = rootView.findViewById<TextView>(R.id.description_message_text)
        val constraintsDescriptionLink = rootView.findViewById<View>(R.id.why_so)
        val constraintsDescriptionLinkImage = rootView.findViewById<View>(R.id.why_so_image)
        purchaseSubscriptionButton = rootView.findViewById(R.id.confirm_button)
        rewardedButton = rootView.findViewById(R.id.rewarded_button)

        cancelButton = rootView.findViewById(R.id.cancel_button)
        // Default label. showDownloadConstraints and showFullyConstraint change it to OK, and
        // showConstraintRules restores it.
        cancelButton?.setText(R.string.alert_dialog_negative_button_cancel)

        val scrollView = rootView.findViewById<ScrollView>(R.id.scroll)
        // The same description TextView fills two constructor parameters of the delegate.
        constraintsDescriptionViewDelegate = ConstraintsDescriptionViewDelegateImpl(
            presenter,
            constraintsDescriptionLink,
            constraintsDescriptionLinkImage,
            constraintsDescriptionView,
            constraintsDescriptionView,
            cancelButton!!,
            purchaseSubscriptionButton!!,
            rewardedButton!!,
            requireActivity(),
            constraintRouter,
            scrollView
        )

        progressBarContainer = rootView.findViewById(R.id.progress_container)

        connectionProblemView = rootView.findViewById(R.id.connection_problem_container)
        connectionProblemViewIcon = rootView.findViewById(R.id.connection_problem_icon)
        connectionProblemDescription = rootView.findViewById(R.id.connection_problem_description)

        builder.setView(rootView)
        presenter.attachView(this)
        return builder.create()
    }

    /**
     * Pairs with attachView in onCreateDialog, so the presenter stops calling back once the
     * fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        presenter.detachView()
    }

    /**
     * Returns without navigating if the fragment is no longer attached to an activity.
     */
    override fun purchaseSubscription() {
        val nonNullActivity = activity ?: return
        SubscriptionNavigator.openSubscriptionScreen(nonNullActivity)
    }

    /**
     * Replaces the arguments with a new Bundle under four keys. cached_track is taken from
     * TrackCacheHelper with the short title, not fullTitle, and records cache state at the time of
     * this call.
     */
    fun setTrack(track: Track) {
        arguments = bundleOf(
            "failed_track_name" to track.fullTitle,
            "track_constraint_rules" to track.constraintRules,
            "track_uid" to track.trackId,
            "cached_track" to TrackCacheHelper.isCached(track.title)
        )
    }

    /**
     * Shows both comparison rows and hides the single panel. A restricted freemium playback shows
     * the foreground icon whatever the enabled flag says. In the download row, download-enabled
     * marks both rows enabled. Otherwise, cache-enabled marks only premium enabled, and with
     * neither flag both rows are disabled. Example: download=false and cache=true give freemium a
     * disabled cache icon and premium an enabled one.
     */
    override fun showConstraintRules(constraintRules: ConstraintRules2) {
        freemiumContainer?.visibility = View.VISIBLE
        premiumContainer?.visibility = View.VISIBLE
        fullyConstraintContainer?.visibility = View.GONE
        if (constraintRules.isFreemiumPlaybackRestricted) {
            freemiumPlaybackImg?.setImageResource(R.drawable.ic_constraint_foreground)
        } else {
            freemiumPlaybackImg?.let { setPlaybackImageToView(it, constraintRules.isFreemiumPlaybackEnabled) }
        }
        premiumPlaybackImg?.let { setPlaybackImageToView(it, constraintRules.isPremiumPlaybackEnabled) }
        if (constraintRules.isDownloadEnabled) {
            freemiumDownloadImg?.setImageResource(R.drawable.ic_constraint_download_enable)
            premiumDownloadImg?.setImageResource(R.drawable.ic_constraint_download_enable)
        } else if (constraintRules.isCacheEnabled) {
            freemiumDownloadImg?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImg?.setImageResource(R.drawable.ic_constraint_cache_enable)
        } else {
            freemiumDownloadImg?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImg?.setImageResource(R.drawable.ic_constraint_cache_disible)
        }
        // Freemium is locked only when all three flags are false. Example: playback disabled but
        // restricted true still shows freemium as available, with the foreground icon.
        if (!constraintRules.isFreemiumPlaybackEnabled && !constraintRules.isDownloadEnabled && !constraintRules.isFreemiumPlaybackRestricted) {
            freemiumImg?.setImageResource(R.drawable.ic_constraint_freemium_locked)
            freemiumDescription?.setTextColor(getColor(R.color.reject_notifier_disible_color))
        } else {
            freemiumImg?.setImageResource(R.drawable.ic_constraint_freemium_available)
            freemiumDescription?.setTextColor(getColor(R.color.reject_notifier_freemium_enable_color))
        }
        // Premium is locked only when both premium playback and cache are off. The download flag
        // is not consulted here, unlike the freemium check.
        if (!constraintRules.isPremiumPlaybackEnabled && !constraintRules.isCacheEnabled) {
            premiumImg?.setImageResource(R.drawable.ic_constraint_premium_locked)
            premiumDescription?.setTextColor(getColor(R.color.reject_notifier_disible_color))
        } else {
            premiumImg?.setImageResource(R.drawable.ic_constraint_premium_available)
            premiumDescription?.setTextColor(getColor(R.color.reject_notifier_premium_enable_color))
        }
        // Start alignment fits the two-row layout, while the single-panel states center the title.
        title?.gravity = Gravity.START
        title?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.alert_dialog_negative_button_cancel)
    }

    /**
     * Same single-panel layout as showFullyConstraint, but with the cache-disabled icon, fixed
     * text and the general title instead of caller text and the regional title.
     */
    override fun showDownloadConstraints() {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE
        fullyConstraintDescription?.text = resources.getString(R.string.constraint_dialog_text)
        fullyConstraintDescription?.setTextColor(getColor(R.color.reject_notifier_fully_constraint_color))
        fullyConstraintImage?.setImageResource(R.drawable.ic_disable_cache)
        title?.gravity = Gravity.CENTER_HORIZONTAL
        title?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    /**
     * Same panel as showNoInternetConnection, with the service-unavailable icon and message.
     */
    override fun showError() {
        title?.setText(R.string.error)
        val description = getString(R.string.service_unavailable_description)
        showProblemItems(R.drawable.ic_cloud_off_constraints_reject_70dp, description)
    }

    override fun showFullyConstraint(description: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE
        fullyConstraintDescription?.text = description
        fullyConstraintDescription?.setTextColor(getColor(R.color.reject_notifier_fully_constraint_color))
        fullyConstraintImage?.setImageResource(R.drawable.ic_fully_constraints)
        title?.gravity = Gravity.CENTER_HORIZONTAL
        title?.text = resources.getString(R.string.constraint_dialog_regional_restrictions_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    /**
     * Uses the error title with the no-connection icon and message.
     */
    override fun showNoInternetConnection() {
        title?.setText(R.string.error)
        val description = getString(R.string.no_internet_connection)
        showProblemItems(R.drawable.ic_internet_connection_off_constraints_reject, description)
    }

    /**
     * Reuses only the freemium row and hides the premium one. The freemium playback and download
     * icons, and fullyConstraintContainer, keep whatever state they had before.
     */
    override fun showOfflineTrackValidationError() {
        title?.text = resources.getString(R.string.cached_playback_reject_title)
        freemiumImg?.setImageResource(R.drawable.ic_offline_track_validation_error)
        freemiumDescription?.setTextColor(getColor(R.color.reject_notifier_freemium_enable_color))
        freemiumDescription?.setText(R.string.cached_playback_reject_text)
        premiumContainer?.visibility = View.GONE
        freemiumContainer?.visibility = View.VISIBLE
        freemiumImg?.visibility = View.VISIBLE
    }

    override fun showProgress() {
        rootContentContainer?.visibility = View.GONE
        progressBarContainer?.visibility = View.VISIBLE
    }


    /**
     * Sets the label before the delegate shows the button, so the button never appears with its
     * old text.
     */
    override fun showPurchaseButton() {
        purchaseSubscriptionButton?.setText(R.string.want_without_restrictions_button)
        constraintsDescriptionViewDelegate?.showPurchaseButton()
    }

    override fun showRewardedButton() {
        constraintsDescriptionViewDelegate?.showRewardedButton()
    }

    override fun showCancelButton() {
        constraintsDescriptionViewDelegate?.showCancelButton()
    }

    /**
     * Navigation is owned by the delegate, which holds the router and the activity.
     */
    override fun goToRewardedScreen() {
        constraintsDescriptionViewDelegate?.goToRewardedScreen()
    }

    override fun goToSubscriptionScreen() {
        constraintsDescriptionViewDelegate?.goToSubscriptionScreen()
    }

    override fun showConstraintsDescription(description: String) {
        constraintsDescriptionViewDelegate?.showConstraintsDescription(description)
    }

    override fun showConstraintsDescriptionLink() {
        constraintsDescriptionViewDelegate?.showConstraintsDescriptionLink()
    }

    override fun hideConstraintsDescription() {
        constraintsDescriptionViewDelegate?.hideConstraintsDescription()
    }

    /**
     * Changes only the text. The color is set by showConstraintRules or
     * showOfflineTrackValidationError.
     */
    override fun showFreemiumConstraintDescription(description: String) {
        freemiumDescription?.text = description
    }

    override fun showPremiumConstraintDescription(description: String) {
        premiumDescription?.text = description
    }

    /**
     * Resolves the color with no theme. It uses the fragment's resources, which throws
     * IllegalStateException when the fragment is not attached to a context.
     */
    private fun getColor(@ColorRes colorResId: Int): Int {
        return ResourcesCompat.getColor(resources, colorResId, null)
    }
}
