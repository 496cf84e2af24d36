/*
 * Shows a dialog explaining why a track cannot be played and what the free and premium tiers would
 * allow, acting as the view of ConstraintDialogPresenter. Callers store the track's name, rules,
 * id and cache state in the arguments with setTrackArguments before the fragment attaches.
 * onAttach then passes those arguments into the app's dependency component. onCreateDialog
 * inflates the layout, binds every view, builds the delegate that owns the purchase and
 * explanation widgets, and attaches itself to the presenter. From then until onDetach, the
 * presenter drives the show and hide methods, which switch between the tier comparison,
 * full-block, error and progress states.
 */
package app.constraint.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing3.ForegroundNotifier
import app.track.constraints.TrackConstraints
import com.app.App
import com.p74.player.R
import injection.ConstraintArgs
import net.solnoto.core.model.Track
import purchase.ConstraintDialogViewDelegate
import purchase.ConstraintDialogViewDelegateImpl
import androidx.core.content.res.ResourcesCompat
import z3.ConstraintRouter
import com.app.dialogs.CloseableDialogFragment
import app.core.UrlValidator
import androidx.core.os.bundleOf

/**
 * An information dialog with a widget with an tips how and what to fix a track.
 */
class ConstraintDialogFragment : CloseableDialogFragment(), ConstraintDialogPresenter.View {

    companion object {

        /**
         * Bundle keys written by setTrackArguments; the whole bundle reaches the dependency
         * component through ConstraintArgs.
         */
        private const val KEY_FAILED_TRACK_NAME = "failed_track_name"
        private const val KEY_CONSTRAINT_RULES = "track_constraint_rules"
        private const val KEY_TRACK_ID = "track_id"
        private const val KEY_CACHED_TRACK = "cached_track"
    }
    /**
     * Must be set through setConstraintRouter before onCreateDialog, which hands it to the
     * delegate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var constraintRouter: ConstraintRouter
    /**
     * View references stay null until onCreateDialog binds them, so presenter calls made before
     * then do nothing because of the safe calls.
     */
    private var rootContainer: View? = null
    private var primaryMessage: TextView? = null
    private var freemiumImage: ImageView? = null

    private var freemiumPlaybackImage: ImageView? = null
    private var freemiumDownloadImage: ImageView? = null
    private var freemiumDescription: TextView? = null
    private var freemiumContainer: View? = null

    private var premiumImage: ImageView? = null
    private var premiumPlaybackImage: ImageView? = null
    private var premiumDownloadImage: ImageView? = null
    private var premiumDescription: TextView? = null
    private var premiumContainer: View? = null

    private var fullyConstraintContainer: View? = null
    private var fullyConstraintImage: ImageView? = null
    private var fullyConstraintDescription: TextView? = null

    private var confirmButton: TextView? = null
    private var rewardedButton: TextView? = null
    private var progressContainer: View? = null
    private var connectionProblemContainer: View? = null
    private var connectionProblemIcon: ImageView? = null
    private var connectionProblemDescription: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Must be set through setPresenter before onCreateDialog and onDetach, both of which use it
     * directly.
     */
    private lateinit var presenter: ConstraintDialogPresenter
    /**
     * Owns the why-so section, buying description and the confirm, rewarded and cancel buttons;
     * several View methods only forward to it and are no-ops while it is null.
     */
    private var dialogPresenter: ConstraintDialogViewDelegate? = null

    /**
     * The cast fails with ClassCastException if the application context is not App; arguments are
     * null when setTrackArguments was never called.
     */
    private fun injectDependencies(applicationContext: Context) {
        val app = applicationContext as App
        val arguments = arguments
        app.appComponent
            .plus(ConstraintArgs(arguments))
            .inject(this)
    }

    fun setConstraintRouter(constraintRouter: ConstraintRouter) {
        this.constraintRouter = constraintRouter
    }

    fun setPresenter(presenter: ConstraintDialogPresenter) {
        this.presenter = presenter
    }

    /**
     * Injecting here means dependencies are ready before onCreateDialog, which the fragment
     * lifecycle runs after attachment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context.applicationContext)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val installer = LayoutInflater.from(activity)
        // A null parent is passed because the AlertDialog supplies the container through setView.
        val mainView = installer.inflate(R.layout.reject_dialog, null)
        rootContainer = mainView.findViewById(R.id.root_container)
        primaryMessage = mainView.findViewById(R.id.primaryTopMessageText)
        freemiumImage = mainView.findViewById(R.id.freemium_img)

        freemiumPlaybackImage = mainView.findViewById(R.id.freemium_playback_img)
        freemiumDownloadImage = mainView.findViewById(R.id.freemium_download_img)
        freemiumDescription = mainView.findViewById(R.id.freemium_description)
        freemiumContainer = mainView.findViewById(R.id.freemium_container)

        premiumImage = mainView.findViewById(R.id.premium_img)
        premiumPlaybackImage = mainView.findViewById(R.id.premium_playback_img)
        premiumDownloadImage = mainView.findViewById(R.id.premium_download_img)
        premiumDescription = mainView.findViewById(R.id.premium_description)
        premiumContainer = mainView.findViewById(R.id.premium_container)

        fullyConstraintContainer = mainView.findViewById(R.id.fully_constraint_container)
        fullyConstraintImage = mainView.findViewById(R.id.fully_constraint_img)
        fullyConstraintDescription = mainView.findViewById(R.id.fully_constraint_description)

        val buyingDescription = mainView.findViewById<TextView>(R.id.description_message_text)
        val whyThisHappen = mainView.findViewById<View>(R.id.why_so)
        val whyThisHappenArrow = mainView.findViewById<View>(R.id.why_so_image)
        confirmButton = mainView.findViewById(R.id.confirm_button)
        rewardedButton = mainView.findViewById(R.id.rewarded_button)
        // Button labels are set in code; showConstraintRules and the full-block states later
        // overwrite the cancel label.
        confirmButton?.setText(R.string.want_without_restrictions_button)
        cancelButton = mainView.findViewById(R.id.cancel_button)
        cancelButton?.setText(R.string.alert_dialog_negative_button_cancel)
        val scrollView = mainView.findViewById<ScrollView>(R.id.scroll)
        // The three buttons are force-unwrapped, so a layout missing any of them throws
        // NullPointerException here.
        dialogPresenter = ConstraintDialogViewDelegateImpl(
            presenter,
            whyThisHappen,
            whyThisHappenArrow,
            buyingDescription,
            buyingDescription,
            cancelButton!!,
            confirmButton!!,
            rewardedButton!!,
            requireActivity(),
            constraintRouter,
            scrollView
        )

        progressContainer = mainView.findViewById(R.id.progress_container)

        connectionProblemContainer = mainView.findViewById(R.id.connection_problem_container)
        connectionProblemIcon = mainView.findViewById(R.id.connection_problem_icon)
        connectionProblemDescription = mainView.findViewById(R.id.connection_problem_description)

        val builder = AlertDialog.Builder(requireActivity())
            .setView(mainView)

        // The view is attached only after every view is bound, so the presenter may call any show
        // method right away without finding null views.
        presenter.attachView(this)

        return builder.create()
    }

    /**
     * Must run before the fragment is added, since setArguments throws once the fragment's state
     * is saved. The cached flag is only whether UrlValidator accepts the track's cache URL, not
     * whether a file exists.
     */
    fun setTrackArguments(track: Track) {
        val arguments = bundleOf(
            KEY_FAILED_TRACK_NAME to track.getName(),
            KEY_CONSTRAINT_RULES to track.getConstraintRules(),
            KEY_TRACK_ID to track.getId(),
            KEY_CACHED_TRACK to UrlValidator.isValid(track.getCacheUrl())
        )
        setArguments(arguments)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching stops the presenter from calling into a fragment that is no longer attached.
        presenter.detachView()
    }

    /**
     * Picks the enabled or disabled playback icon from a single flag.
     */
    private fun setPlaybackIcon(view: ImageView, isPlaybackEnable: Boolean) {
        if (isPlaybackEnable) {
            view.setImageResource(R.drawable.ic_constraint_playback_enable)
        } else {
            view.setImageResource(R.drawable.ic_constraint_playback_disible)
        }
    }

    /**
     * Shows both tiers side by side. Freemium playback shows the foreground icon when playback is
     * allowed, otherwise streaming decides; premium playback follows shuffle. Downloads: if
     * download is allowed both tiers show it enabled. If only unlimited is allowed, freemium shows
     * the cache disabled and premium shows it enabled. Otherwise both are disabled. A tier turns
     * grey and locked when none of its flags is set, for example freemium when streaming, download
     * and playback are all false.
     */
    override fun showConstraintRules(constraintRules: TrackConstraints) {
        freemiumContainer?.visibility = View.VISIBLE
        premiumContainer?.visibility = View.VISIBLE
        fullyConstraintContainer?.visibility = View.GONE

        if (constraintRules.isPlaybackAllowed) {
            freemiumPlaybackImage?.setImageResource(R.drawable.ic_constraint_foreground)
        } else {
            freemiumPlaybackImage?.let { setPlaybackIcon(it, constraintRules.isStreamingAllowed) }
        }

        premiumPlaybackImage?.let { setPlaybackIcon(it, constraintRules.isShuffleAllowed) }

        if (constraintRules.isDownloadAllowed) {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_download_enable)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_download_enable)
        } else if (constraintRules.isUnlimitedAllowed) {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_enable)
        } else {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
        }

        if (!constraintRules.isStreamingAllowed &&
            !constraintRules.isDownloadAllowed &&
            !constraintRules.isPlaybackAllowed
        ) {
            freemiumImage?.setImageResource(R.drawable.ic_constraint_freemium_locked)
            freemiumDescription?.setTextColor(getColor(R.color.gray46_color))
        } else {
            freemiumImage?.setImageResource(R.drawable.ic_constraint_freemium_available)
            freemiumDescription?.setTextColor(getColor(R.color.secondary_accent))
        }

        if (!constraintRules.isShuffleAllowed &&
            !constraintRules.isUnlimitedAllowed
        ) {
            premiumImage?.setImageResource(R.drawable.ic_constraint_premium_locked)
            premiumDescription?.setTextColor(getColor(R.color.gray46_color))
        } else {
            premiumImage?.setImageResource(R.drawable.ic_constraint_premium_available)
            premiumDescription?.setTextColor(getColor(R.color.secondary))
        }
        // The title, gravity and cancel label are reset because showCacheDisabled and
        // showRegionalRestrictions change them.
        primaryMessage?.gravity = Gravity.START
        primaryMessage?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.alert_dialog_negative_button_cancel)
    }

    /**
     * Reuses the freemium container for the rejection message and hides premium; it leaves the
     * full-block container and the buttons as they were.
     */
    override fun showCachedPlaybackRejected() {
        primaryMessage?.text = resources.getString(R.string.cached_playback_reject_title)
        freemiumImage?.setImageResource(R.drawable.ic_offline_track_validation_error)
        freemiumDescription?.setTextColor(getColor(R.color.secondary_accent))
        freemiumDescription?.setText(R.string.cached_playback_reject_text)
        premiumContainer?.visibility = View.GONE
        freemiumContainer?.visibility = View.VISIBLE
        freemiumImage?.visibility = View.VISIBLE
    }

    /**
     * Replaces both tiers with the single full-block panel, and the cancel button becomes OK
     * because no tier can help.
     */
    override fun showCacheDisabled() {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE

        fullyConstraintDescription?.text = resources.getString(R.string.constraint_dialog_text)
        fullyConstraintDescription?.setTextColor(getColor(R.color.secondary_accent))

        fullyConstraintImage?.setImageResource(R.drawable.ic_disable_cache)
        primaryMessage?.gravity = Gravity.CENTER_HORIZONTAL
        primaryMessage?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    /**
     * Same layout as showCacheDisabled, but the text comes from the caller and the title and icon
     * differ.
     */
    override fun showRegionalRestrictions(description: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE

        fullyConstraintDescription?.text = description
        fullyConstraintDescription?.setTextColor(getColor(R.color.secondary_accent))

        fullyConstraintImage?.setImageResource(R.drawable.ic_fully_constraints)
        primaryMessage?.gravity = Gravity.CENTER_HORIZONTAL
        primaryMessage?.text =
            resources.getString(R.string.constraint_dialog_regional_restrictions_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    override fun setFreemiumDescription(description: String) {
        freemiumDescription?.text = description
    }

    override fun setPremiumDescription(description: String) {
        premiumDescription?.text = description
    }

    /**
     * Hides the whole content while loading; hideProgress reverses exactly these two views.
     */
    override fun showProgress() {
        rootContainer?.visibility = View.GONE
        progressContainer?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        rootContainer?.visibility = View.VISIBLE
        progressContainer?.visibility = View.GONE
    }

    /**
     * These forwarding methods do nothing until onCreateDialog has created the delegate.
     */
    override fun showRewardedButton() {
        dialogPresenter?.showRewardedButton()
    }

    override fun hideRewardedButton() {
        dialogPresenter?.hideRewardedButton()
    }

    override fun showConfirmButton() {
        dialogPresenter?.showConfirmButton()
    }

    override fun hideConfirmButton() {
        dialogPresenter?.hideConfirmButton()
    }

    override fun showPurchaseOptions() {
        dialogPresenter?.showPurchaseOptions()
    }

    /**
     * Sets the error title, then hides both tiers and shows the connection-problem panel with its
     * own icon and text.
     */
    override fun showNoInternetConnection() {
        primaryMessage?.setText(R.string.error)
        showErrorState(
            R.drawable.ic_internet_connection_off_constraints_reject,
            getString(R.string.no_internet_connection)
        )
    }

    override fun showServiceUnavailable() {
        primaryMessage?.setText(R.string.error)
        showErrorState(R.drawable.no_server_connection, getString(R.string.service_unavailable_description))
    }

    override fun setBuyingDescription(description: String) {
        dialogPresenter?.setBuyingDescription(description)
    }

    override fun hidePurchaseOptions() {
        dialogPresenter?.hidePurchaseOptions()
    }

    override fun showWhySo() {
        dialogPresenter?.showWhySo()
    }

    /**
     * Runs only while the fragment has an activity; otherwise nothing is notified.
     */
    override fun notifyForeground() {
        activity?.let { ForegroundNotifier.notify(it) }
    }

    /**
     * Hides only the two tier containers; the full-block panel, progress view and buttons are left
     * unchanged.
     */
    private fun showErrorState(image: Int, description: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        connectionProblemIcon?.setImageResource(image)
        connectionProblemDescription?.text = description
        connectionProblemContainer?.visibility = View.VISIBLE
    }

    /**
     * Passing a null theme means colors that refer to theme attributes are not resolved.
     */
    private fun getColor(resId: Int): Int {
        return ResourcesCompat.getColor(resources, resId, null)
    }
}
