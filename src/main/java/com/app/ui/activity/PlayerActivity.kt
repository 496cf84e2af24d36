/*
 * Drives the full-screen player: it injects a player presenter and a lyrics presenter, turns taps,
 * drags and gestures into presenter calls, and renders what the presenters push back through the
 * PlayerView2 and LyricsView callbacks. Playback state, position and duration arrive as LiveData
 * observed once per activity instance. The current track arrives through a Flow collected in a
 * coroutine that is relaunched on every resume and cancelled on pause. The player presenter is
 * attached from onResume to onPause, the lyrics presenter from onStart to onStop. The lyrics card
 * opens and closes by animating between two ConstraintSets, and the controls stay disabled behind
 * a loading spinner until the first non-null track is collected.
 */
package com.app.ui.activity

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.ViewSwitcher

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.app.App
import com.app.Track
import com.app.databinding.PlayerBinding
import com.app.player.PlayerPresenter
import com.app.player.PlayerView2
import com.app.player.ReplayState
import com.app.player.tintImage
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.custom.TouchGestureListener
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.p74.player.R

import g0.formatTime

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.solnoto.mobile.ui.player.MiniPlayerView

import permissions.PermissionChecker

import lyrics.LyricsPresenter
import lyrics.LyricsPresenterBase
import lyrics.LyricsView

import androidx.core.content.ContextCompat.getColor
import provider.AppProvider.get as provide

import app.playback.Analytics
import app.player.di.PlayerComponentProvider

import app.track.TrackMenuPopup
import com.app.my_music.playlist_page.presentation.adapter.toCoreTrack

open class PlayerActivity : ZNPlayerFragmentActivity(), ViewSwitcher.ViewFactory, PlayerView2, LyricsView {

    /**
     * Set by setter injection from injectDependency in onCreate; any use before that throws
     * because the property is lateinit.
     */
    private lateinit var playerPresenter: PlayerPresenter

    /**
     * Injected as a LyricsPresenter but held through its base type, which is all the calls below
     * need.
     */
    private lateinit var lyricsPresenter: LyricsPresenterBase

    /**
     * Written only by openLyrics; the lyrics preview gestures read it to decide whether a tap or a
     * scroll start reloads lyrics.
     */
    private var isLyricsOpen = false

    /**
     * This screen supplies no mini player to the parent activity.
     */
    override val miniPlayerView: MiniPlayerView? = null

    @ColorInt
    private var activeReplayAndShuffleButtonsColor: Int = 0

    @ColorInt
    private var inactiveButtonsColor: Int = 0

    @ColorInt
    private var activePlayerNavigationAndDownloadButtonsColor: Int = 0


    internal lateinit var binding: PlayerBinding

    /**
     * Captured from the inflated layout in onCreate, so it always describes the collapsed lyrics
     * card.
     */
    private val closeLyricsSet = ConstraintSet()
    /**
     * Re-cloned from a layout resource each time openLyrics opens the card.
     */
    private val openLyricsSet = ConstraintSet()
    /**
     * The set that startLyricsAnimation applies next; starts as closeLyricsSet.
     */
    private lateinit var currentSet: ConstraintSet

    private lateinit var popupMenu: TrackMenuPopup

    protected var currentTrack: Track? = null
    /**
     * Collector of the current-track Flow; kept so a new resume can cancel the previous collector
     * instead of stacking a second one.
     */
    private var currentTrackJob: Job? = null
    /**
     * False while the user drags the seek bar, so position updates do not move the thumb out from
     * under the finger.
     */
    private var shouldUpdateSeekbar = true
    /**
     * Stays true until the first non-null track is collected; while true, a null track does not
     * close the screen.
     */
    internal var isFirstPlayingTrack = true
    private var liveDataObserversAdded = false

    private lateinit var downloadTrackMenuItem: MenuItem

    /**
     * The cast makes the name resolve to the lifecycle extension property; without it the getter
     * would call this member again and recurse without end.
     */
    override val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    @Inject
    fun setPlayerPresenter(playerPresenter: PlayerPresenter) {
        this.playerPresenter = playerPresenter
    }

    @Inject
    fun setLyricsPresenter(lyricsPresenter: LyricsPresenter) {
        this.lyricsPresenter = lyricsPresenter
    }

    /**
     * Shows the loading spinner, disables every player and like button and tints them all with the
     * inactive color; onCreate calls it so nothing can be pressed before a track is known.
     */
    private fun buttonsDisable() {
        binding.apply {
            loadingTrackProgressBar.visibility = View.VISIBLE
            playerControlButtons.apply {
                replayButton.isEnabled = false
                rewindBack.isEnabled = false
                rewindForward.isEnabled = false
                playPauseControlButton.isEnabled = false
                shuffleButton.isEnabled = false
                resetIconColor(replayButton, shuffleButton, rewindBack, rewindForward, playPauseControlButton)
            }
            playerLikeControlButtons.apply {
                dontSuggest.isEnabled = false
                download.isEnabled = false
                favorite.isEnabled = false
                resetIconColor(dontSuggest, download, favorite)
            }

        }
    }

    /**
     * Hides the spinner and enables all buttons, but only recolors back, forward, play/pause and
     * download; replay, shuffle, dontSuggest and favorite keep the inactive tint until something
     * such as updateShuffleState or updateReplayState recolors them.
     */
    private fun buttonsEnabled() {
        binding.apply {
            loadingTrackProgressBar.visibility = View.GONE
            playerControlButtons.apply {
                replayButton.isEnabled = true
                rewindBack.isEnabled = true
                changeIconColor(rewindBack, activePlayerNavigationAndDownloadButtonsColor)
                rewindForward.isEnabled = true
                changeIconColor(rewindForward, activePlayerNavigationAndDownloadButtonsColor)
                playPauseControlButton.isEnabled = true
                changeIconColor(playPauseControlButton, activePlayerNavigationAndDownloadButtonsColor)
                shuffleButton.isEnabled = true
            }
            playerLikeControlButtons.apply {
                dontSuggest.isEnabled = true
                download.isEnabled = true
                changeIconColor(download, activePlayerNavigationAndDownloadButtonsColor)
                favorite.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any presenter use below, since both presenters are lateinit and set
        // only by this injection.
        injectDependency()

        activeReplayAndShuffleButtonsColor = getColor(this, R.color.secondary)
        inactiveButtonsColor = getColor(this, R.color.inactive_player_button)
        activePlayerNavigationAndDownloadButtonsColor = getColor(this, R.color.white_100)

        // A local binding is used through setup; the field is assigned near the end of onCreate,
        // and closures that use the field run only after that.
        val binding: PlayerBinding = DataBindingUtil.setContentView(this, R.layout.player)
        setSupportActionBar(binding.toolbar)
        val adPlayerPlace: RelativeLayout = binding.adPlayerPlace
        this.setElevation(adPlayerPlace)
        this.setBannerContainer(adPlayerPlace)

        binding.bigPlayerHeader.apply {
            title.isSelected = true
            subtitle.isSelected = true
        }

        // The drag cycle: starting a touch stops position updates, moving only rewrites the
        // current-time label, and releasing seeks the presenter to the thumb's value and resumes
        // updates.
        binding.playerSeekProgress.seekProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                shouldUpdateSeekbar = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Progress is in the same milliseconds as the max set from durationMillis, so
                    // releasing at 90000 on a 180000 bar seeks to the midpoint.
                    playerPresenter.seekTo(seekBar.progress)
                    shouldUpdateSeekbar = true
                }
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user moves update the label here; programmatic moves from the position
                    // observer set the label themselves.
                    setCurPlayerTimeToTextView(progress.toLong())
                }
            }
        })


        binding.playerControlButtons.apply {
            playPauseControlButton.setOnClickListener {
                playerPresenter.togglePlayPause()
            }

            replayButton.setOnClickListener {
                playerPresenter.onReplayClick()
            }

            shuffleButton.setOnClickListener {
                playerPresenter.onShuffleClick()
            }

            rewindBack.setOnClickListener {
                playerPresenter.onRewindBackClick()
            }

            rewindForward.setOnClickListener {
                playerPresenter.onRewindForwardClick()
            }
        }

        binding.playerLikeControlButtons.apply {
            trackConstraintHelper = provide(this@PlayerActivity).trackConstraintHelper

            dontSuggest.setOnClickListener {
                playerPresenter.onDontSuggestClick()
            }

            download.setOnClickListener {
                // This lambda sees the local binding, so the state is read from the bound track;
                // with no track the state is null and the tap starts a download.
                val downloadState = binding.track?.downloadState
                if (downloadState == Track.DownloadState.DOWNLOADING ||
                        downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
                    playerPresenter.cancelDownload()
                } else {
                    playerPresenter.download()
                }
            }

            favorite.setOnClickListener {
                playerPresenter.onFavoriteClick()
            }
        }

        binding.lyricsCardview.run {
            errorImg.visibility = View.GONE
            errorText.visibility = View.GONE
            // On the lyrics preview, a single tap reloads lyrics only when the card is open, a
            // scroll start loads them only when it is closed, a long press skips forward and a
            // double tap skips back.
            lyricsButtonPreview.setOnTouchListener(

                TouchGestureListener(object : TouchGestureListener.GestureCallbacks() {

                    override fun onSingleTap(): Boolean {
                        if (isLyricsOpen) {
                            lyricsPresenter.loadLyrics(currentTrack)
                        }
                        return super.onSingleTap()
                    }

                    override fun onLongPress(): Boolean {
                        playerPresenter.onRewindForwardClick()
                        return super.onLongPress()
                    }

                    override fun onDoubleTap(): Boolean {
                        playerPresenter.onRewindBackClick()
                        return super.onDoubleTap()
                    }

                    override fun onScrollStart(): Boolean {
                        if (!isLyricsOpen) {
                            lyricsPresenter.loadLyrics(currentTrack)
                        }
                        return super.onScrollStart()
                    }
                })
            )
        }

        // A single tap anywhere on the swipe area closes the player through onBackPressed, so the
        // close animation still runs.
        binding.playerSwipeArea.setOnTouchListener(
           TouchGestureListener(object : TouchGestureListener.GestureCallbacks() {

               override fun onSingleTap(): Boolean {
                   onBackPressed()
                   return true
               }
           })
        )

        // Taken before any openLyrics call, while the layout still has its collapsed constraints.
        closeLyricsSet.clone(binding.playerLyricConstraint)

        this.binding = binding

        popupMenu = TrackMenuPopup(this)

        currentSet = closeLyricsSet


        eventLogger?.log("open_player")
        // Must follow the field assignment above because buttonsDisable reads the binding field.
        buttonsDisable()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        // The download action is inflated but always hidden; only the more action is handled
        // below.
        downloadTrackMenuItem = menu.findItem(R.id.action_download).apply {
            isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Unhandled ids still fall through to return true, so the base class never sees them.
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_more -> {
                val itemView = findViewById<View>(R.id.action_more)
                // Without a current track the popup is not shown at all.
                currentTrack?.let { popupMenu.showMenu(itemView, it.toCoreTrack(), isPlayer = true) }
            }
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        // Playback monitoring is switched on only while the screen is resumed.
        Analytics.playbackMonitorInstance.isEnabled = false
        // Detaches and stops the presenter and cancels the track collector, undoing what onResume
        // set up; the LiveData observers stay registered.
        playerPresenter.detachView(this)
        playerPresenter.stop()
        currentTrackJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        Analytics.playbackMonitorInstance.isEnabled = true

        // Subscribing runs before attachView, so any value the presenter emits on attach already
        // has observers.
        subscribeToObservers()

        playerPresenter.attachView(this)
        playerPresenter.bindView(this)

        val permissionChecker = PermissionChecker()
        // Checked on every resume, so a permission revoked while away opens the description screen
        // again.
        if (!permissionChecker.hasPermission(this)) {
            PermissionDescriptionActivity.start(this)
        }
    }

    override fun onStart() {
        super.onStart()
        lyricsPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        lyricsPresenter.detachView()
    }

    override fun onBackPressed() {
        // The exit transition is set before super finishes the activity.
        createCloseAnimation()
        super.onBackPressed()
    }


    /**
     * Requires the Application to implement PlayerComponentProvider; the cast throws otherwise.
     */
    private fun injectDependency() {
        (application as PlayerComponentProvider).getPlayerComponent().injectPlayerActivity(this)
    }

    private fun subscribeToObservers() {
        // LiveData observers are bound to this activity's lifecycle, so they are added only once.
        if (!liveDataObserversAdded) {
            liveDataObserversAdded = true
            observePlaybackState()
            observeCurrentPlayerPosition()
            observeCurrentTrackDuration()
        }
        // Called on every resume because onPause cancels this collector, unlike the LiveData
        // observers above.
        observeCurrentPlayingTrack()
    }

    private fun observeCurrentTrackDuration() {
        playerPresenter.currentTrackDuration().observe(this) {
            binding.apply {
            }
        }
    }

    private fun observePlaybackState() {
        // Both buffering and playing show the pause icon, so a tap while buffering pauses; a null
        // state or any other state shows the play icon.
        playerPresenter.playbackState.observe(this) {
            binding.apply {
                if (it != null && (it.state == PlaybackStateCompat.STATE_BUFFERING || it.state == PlaybackStateCompat.STATE_PLAYING))
                    playerControlButtons.playPauseControlButton.setImageResource(R.drawable.ic_player_pause)
                else
                    playerControlButtons.playPauseControlButton.setImageResource(R.drawable.ic_player_play)
                executePendingBindings()
            }
        }
    }

    private fun observeCurrentPlayingTrack() {
        // Cancelling first keeps a single collector even when this runs on each resume.
        currentTrackJob?.cancel()
        currentTrackJob = lifecycle.coroutineScope.launch {
            playerPresenter.currentTrackFlow().collect {
                currentTrack = it
                if (it != null) {
                    isFirstPlayingTrack = false
                    // Enables the controls and then asks the presenter to refresh button states,
                    // on every emitted track.
                    updateButtonsState()

                    binding.apply {
                        bigPlayerHeader.setTrack(it)
                        // The like buttons follow the track's own download state field, so
                        // download progress shows without a new emission.
                        playerLikeControlButtons.setDownloadStateObservableField(it.downloadStateField)
                        lyricsPresenter.updateTrack(it)
                        track = it
                        // Seek bar max and the total-time label share the duration in
                        // milliseconds, e.g. 180000 for "03:00". Progress values are formatted
                        // with the same formatTime, so positions are in milliseconds too.
                        val max = it.durationMillis
                        playerSeekProgress.seekProgress.max = max.toInt()
                        playerSeekProgress.tvTotalTime.text = max.formatTime()
                        executePendingBindings()
                    }
                } else {
                    if (!isFirstPlayingTrack) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The order matters: buttonsEnabled resets colors first, then the presenter gets a chance to
     * apply its own button states.
     */
    internal fun updateButtonsState() {
        buttonsEnabled()
        playerPresenter.updateButtons()
    }

    private fun observeCurrentPlayerPosition() {
        playerPresenter.currentPlayerPosition().observe(this) {
            // While the user drags, positions are skipped but pending bindings still run.
            if (shouldUpdateSeekbar) {
                // Narrowed to Int like the seek bar max, so positions up to Int.MAX_VALUE
                // milliseconds fit.
                val currentDuration = it.toInt()
                binding.playerSeekProgress.seekProgress.progress = currentDuration
                setCurPlayerTimeToTextView(it)
            }
            binding.executePendingBindings()
        }
    }

    override fun updateShuffleState(isActive: Boolean) {
        binding.playerControlButtons.run {
            if (isActive) {
                shuffleButton.tintImage(activeReplayAndShuffleButtonsColor)
            } else {
                shuffleButton.tintImage(inactiveButtonsColor)
            }
        }
    }


    /**
     * Off and All share the same repeat icon and differ only by tint; One switches to a separate
     * icon.
     */
    override fun updateReplayState(state: ReplayState) {
        binding.playerControlButtons.run {
            when (state) {
                ReplayState.ReplayOff -> {
                    replayButton.tintImage(inactiveButtonsColor)
                    replayButton.setImageResource(R.drawable.ic_player_repeat)
                }
                ReplayState.ReplayOne -> {
                    replayButton.tintImage(activeReplayAndShuffleButtonsColor)
                    replayButton.setImageResource(R.drawable.ic_player_repeat_1)
                }
                ReplayState.ReplayAll -> {
                    replayButton.tintImage(activeReplayAndShuffleButtonsColor)
                    replayButton.setImageResource(R.drawable.ic_player_repeat)
                }
            }
        }
    }

    /**
     * Used only by buttonsDisable; tints through the tintImage helper with the inactive color.
     */
    private fun resetIconColor(vararg button: ImageView) {
        for (view in button) {
            view.tintImage(inactiveButtonsColor)
        }
    }

    /**
     * Applies the color with SRC_IN, so the icon's shape keeps its alpha and takes the given
     * color.
     */
    private fun changeIconColor(view: ImageView, @ColorInt color: Int) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Click handler taking the clicked view; it forwards the current track, possibly null, and the
     * event logger to the lyrics presenter.
     */
    fun onLyricsClick(view: View) {
        lyricsPresenter.onLyricsButtonClick(currentTrack, eventLogger)
    }


    /**
     * Animates the player constraint layout to currentSet over 300 ms, keeping zayacView at its
     * size from before the change.
     */
    private fun startLyricsAnimation() {
        var baseHeight = 0
        var baseWidth = 0
        if (binding.zayacView != null) {
            baseHeight = binding.zayacView!!.height
            baseWidth = binding.zayacView!!.width
        }
        // This local shadows the binding field with the lyrics card binding, so the layout root is
        // reached through this.binding below.
        val binding = binding.lyricsCardview


        val transitionLayouts = AutoTransition()
        transitionLayouts.run {
            // The preview text and error views are left out of the transition, so they change at
            // once instead of moving.
            excludeTarget(binding.lyricsTextPreview, true)
            excludeTarget(binding.errorImg, true)
            excludeTarget(binding.errorText, true)
        }
        transitionLayouts.duration = 300
        transitionLayouts.addListener(object : Transition.TransitionListener {
            // Lyrics updates run only while the transition is running and stop when it pauses, is
            // cancelled or ends.
            override fun onTransitionStart(transition: Transition) {
                lyricsPresenter.startLyricsUpdates()
            }

            override fun onTransitionPause(transition: Transition) {
                lyricsPresenter.stopLyricsUpdates()
            }

            override fun onTransitionResume(transition: Transition) {
                lyricsPresenter.startLyricsUpdates()
            }

            override fun onTransitionCancel(transition: Transition) {
                lyricsPresenter.stopLyricsUpdates()
            }

            override fun onTransitionEnd(transition: Transition) {
                lyricsPresenter.stopLyricsUpdates()
            }
        })


        // beginDelayedTransition must come before applyTo, or the new constraints would jump into
        // place without animating.
        TransitionManager.beginDelayedTransition(this.binding.playerLyricConstraint, transitionLayouts)
        currentSet.applyTo(this.binding.playerLyricConstraint)

        // Restore the size the image had before the constraint set was applied
        if (this.binding.zayacView != null) {
            // Only the layout params are reset here; a size of 0 is written back when the view had
            // not been laid out yet.
            this.binding.zayacView!!.layoutParams.height = baseHeight
            this.binding.zayacView!!.layoutParams.width = baseWidth
        }
    }

    override fun hideLyrics(isHidden: Boolean) {
        binding.lyricsCardview.lyricsCardview.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Records the open state, rotates the triangle, picks the target ConstraintSet, animates to it
     * and then hides the banner if the ad place is not visible.
     */
    override fun openLyrics(isLyricsOpen: Boolean) {
        this.isLyricsOpen = isLyricsOpen

        binding.let {

            // When zayacView is gone, the open card uses the maximized layout; otherwise it uses
            // the regular open layout.
            val adBaseHide = it.zayacView != null && it.zayacView!!.visibility == View.GONE

            if (isLyricsOpen) {

                it.lyricsCardview.lyricsTriangle.animate().rotation(180f).start()
                openLyricsSet.clone(
                    this,
                    if (adBaseHide)
                        R.layout.player_lyrics_maximized_open
                    else
                        R.layout.player_lyrics_open
                )
                currentSet = openLyricsSet
            } else {
                binding.lyricsCardview.lyricsTriangle.animate().rotation(0f).start()
                currentSet = closeLyricsSet
            }

            val adHide = it.adPlayerPlace.visibility != View.VISIBLE

            startLyricsAnimation()
            if (adHide) {
                hideBanner()
            }
        }
    }

    /**
     * Types 1 to 4 each set a background and show either the preview text or the pbWannaText
     * progress; any other type changes nothing.
     */
    override fun setBtnStyle(type: Int) {
        binding.lyricsCardview.run {
            when (type) {
                1 -> {
                    lyricsButtonPreview.setBackgroundResource(R.drawable.lyric_btn_back_text_be_soon)
                    lyricsTextPreview.setText(R.string.lyrics_preview_text_be_soon)
                    lyricsTextPreview.setTextColor(getColor(this@PlayerActivity, R.color.lyric_text_preview))

                    // Each visibility is written only when it differs from the wanted one.
                    if (lyricsTriangle.visibility != View.GONE) {
                        lyricsTriangle.visibility = View.GONE
                    }

                    if (lyricsTextPreview.visibility != View.VISIBLE) {
                        lyricsTextPreview.visibility = View.VISIBLE
                    }

                    if (pbWannaText.visibility != View.GONE) {
                        pbWannaText.visibility = View.GONE
                    }
                }
                2 -> {
                    lyricsButtonPreview.setBackgroundResource(R.drawable.lyric_btn_back_i_need_text)
                    lyricsTextPreview.setText(R.string.lyrics_preview_i_need_text)
                    lyricsTextPreview.setTextColor(getColor(this@PlayerActivity, R.color.primary_dark))

                    if (lyricsTriangle.visibility != View.GONE) {
                        lyricsTriangle.visibility = View.GONE
                    }

                    if (lyricsTextPreview.visibility != View.VISIBLE) {
                        lyricsTextPreview.visibility = View.VISIBLE
                    }

                    if (pbWannaText.visibility != View.GONE) {
                        pbWannaText.visibility = View.GONE
                    }
                }
                3 -> {
                    lyricsButtonPreview.setBackgroundResource(R.drawable.lyric_btn_back_normal)
                    lyricsTextPreview.setText(R.string.lyrics_preview_normal)
                    lyricsTextPreview.setTextColor(getColor(this@PlayerActivity, R.color.lyric_text_preview))

                    if (lyricsTriangle.visibility != View.VISIBLE) {
                        lyricsTriangle.visibility = View.VISIBLE
                    }

                    if (lyricsTextPreview.visibility != View.VISIBLE) {
                        lyricsTextPreview.visibility = View.VISIBLE
                    }

                    if (pbWannaText.visibility != View.GONE) {
                        pbWannaText.visibility = View.GONE
                    }
                }
                // Keeps the type 2 background but swaps the preview text for the progress view.
                4 -> {
                    lyricsButtonPreview.setBackgroundResource(R.drawable.lyric_btn_back_i_need_text)

                    if (lyricsTriangle.visibility != View.GONE) {
                        lyricsTriangle.visibility = View.GONE
                    }

                    if (lyricsTextPreview.visibility != View.GONE) {
                        lyricsTextPreview.visibility = View.GONE
                    }

                    if (pbWannaText.visibility != View.VISIBLE) {
                        pbWannaText.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows either the lyrics text or the loading progress, and in both cases shows the gradient
     * and hides the error image and text left by showError.
     */
    override fun showLyricsText(isTextState: Boolean) {
        binding.lyricsCardview.run {
            if (isTextState) {
                if (lyricsText.visibility != View.VISIBLE) {
                    lyricsText.visibility = View.VISIBLE
                }
                if (pbLoading.visibility != View.GONE) {
                    pbLoading.visibility = View.GONE
                }
            } else {
                if (lyricsText.visibility != View.GONE) {
                    lyricsText.visibility = View.GONE
                }
                if (pbLoading.visibility != View.VISIBLE) {
                    pbLoading.visibility = View.VISIBLE
                }
            }

            if (lyricsGradient.visibility != View.VISIBLE) {
                lyricsGradient.visibility = View.VISIBLE
            }

            if (errorImg.visibility != View.GONE) {
                errorImg.visibility = View.GONE
            }

            if (errorText.visibility != View.GONE) {
                errorText.visibility = View.GONE
            }
        }
    }

    /**
     * Types 1 to 3 set the error image and message; any type, even an unknown one, then switches
     * the card to the error views with whatever image and text it last had.
     */
    override fun showError(type: Int) {
        binding.lyricsCardview.run {
            when (type) {
                1 -> {
                    errorImg.setImageResource(R.drawable.no_internet_connection)
                    errorText.setText(R.string.no_internet_connection_description)
                }
                2 -> {
                    errorImg.setImageResource(R.drawable.no_server_connection)
                    errorText.text = getString(R.string.service_unavailable_description)
                }
                3 -> {
                    errorImg.setImageResource(R.drawable.image_unknown_error)
                    errorText.setText(R.string.unknown_error_description)
                    // Only type 3 shows the support button; its click opens TechSupportActivity.
                    buttonSupport.visibility = View.VISIBLE

                    val techSupportIntent = Intent(this@PlayerActivity, TechSupportActivity::class.java)
                    buttonSupport.setOnClickListener { startActivity(techSupportIntent) }
                }
            }
            if (lyricsGradient.visibility != View.GONE) {
                lyricsGradient.visibility = View.GONE
            }
            if (lyricsText.visibility != View.GONE) {
                lyricsText.visibility = View.GONE
            }
            if (pbLoading.visibility != View.GONE) {
                pbLoading.visibility = View.GONE
            }
            if (errorImg.visibility != View.VISIBLE) {
                errorImg.visibility = View.VISIBLE
            }
            if (errorText.visibility != View.VISIBLE) {
                errorText.visibility = View.VISIBLE
            }
        }
    }

    override fun showMessage(@StringRes stringResId: Int) {
        // Shows a short Snackbar on the root view with the primary dark background.
        Snackbar.make(binding.root, resources.getString(stringResId), Snackbar.LENGTH_SHORT)
                .setBackgroundTint(getColor(this@PlayerActivity, R.color.primary_dark))
                .show()
    }

    override fun setLyricsText(content: String) {
        binding.lyricsCardview.lyricsText.text = content
    }

    /**
     * Factory for the ViewSwitcher this activity feeds: each child is an ImageView scaled to fit
     * its bounds.
     */
    override fun makeView(): View {
        val v = ImageView(this)
        v.scaleType = ImageView.ScaleType.FIT_CENTER
        return v
    }

    /**
     * Open so a subclass can swap the pair of exit animations passed to overridePendingTransition.
     */
    protected open fun createCloseAnimation() {
        // override this to make change
        overridePendingTransition(R.anim.from_player_activity_exit_animation, R.anim.player_exit_animation)
    }

    private fun setCurPlayerTimeToTextView(milliSecond: Long) {
        // The same millisecond formatting is used for the total time, so both labels read alike.
        binding.playerSeekProgress.tvCurrentTime.text = milliSecond.formatTime()
    }

    companion object {

        private const val TAG = "PlayerActivity"
        const val PLAYBACK_MODE_NOTIFICATION_DELAY_TIME_IN_MILLS = 300L
        const val PLAYBACK_MODE_CHANGE_VIBRATION_DURATION = 70

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PlayerActivity::class.java),
                    ActivityOptions
                            .makeCustomAnimation(context, R.anim.player_enter_animation, R.anim.to_player_intent_exit_animation)
                            .toBundle())
        }
    }

    /**
     * The play rules of tracks, for the track rows of a player screen that lists tracks.
     */
    protected val trackConstraintHelper: constraints.TrackConstraintHelper?
        get() = provide(this).trackConstraintHelper

    /**
     * What a tap on a track row does: it plays the track through the music service.
     */
    protected val trackItemClickListener: listeners.TrackClickListener?
        get() = provide(this).appComponent.trackItemClickListener

    /**
     * The connection to the music service, whose play queue a player screen may fill.
     */
    protected val musicServiceConnection: music.MusicServiceConnection?
        get() = provide(this).appComponent.musicServiceConnection()
}
