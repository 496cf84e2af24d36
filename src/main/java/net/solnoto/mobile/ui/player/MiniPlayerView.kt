/*
 * Renders a collapsed player bar that shows the current track, a play/pause button, a download
 * toggle and a seek bar, all routed to an injected presenter. The init block injects before
 * binding, because the binding takes trackConstraintHelper. bindLifecycle starts observing the
 * playback state, the current track and the progress for a lifecycle owner, and unbindLifecycle
 * stops them. Window attach and detach attach and detach this view on the presenter. The bar stays
 * hidden until a non-null track arrives and hides again on null.
 */
package net.solnoto.mobile.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.ui.activity.PlayerActivity
import app.player.databinding.MiniPlayerBinding
import app.player.di.PlayerComponentProvider
import com.app.tools.time.DurationFormatter
import gesture.SwipeTouchListener
import constraints.TrackConstraintHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import player.BasePresenter
import player.PlayerView

class MiniPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle),
    PlayerView {

    /**
     * Set by injectDependencies during init; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: BasePresenter
    lateinit var trackConstraintHelper: TrackConstraintHelper
    /**
     * Holds the coroutine that collects the current track, so unbindLifecycle can cancel it.
     */
    private var currentTrackJob: Job? = null

    private val swipeTouchListener = SwipeTouchListener(object : SwipeTouchListener.Callback() {
        override fun onTap(): Boolean {
            openPlayer()
            return true
        }
    })

    private val binding: MiniPlayerBinding
    /**
     * Last track seen by TrackCollector; it filters repeated emissions and gates openPlayer.
     */
    private var currentTrack: Track? = null

    // Progress updates from the player are ignored while the user drags the seek bar.
    private var isProgressUpdating = true

    init {
        injectDependencies(context)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding = MiniPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.rootLayout.setOnTouchListener(swipeTouchListener)
        binding.rootLayout.setOnClickListener { openPlayer() }
        binding.track = null
        binding.setViewModel(trackConstraintHelper)
        // A track that is downloading or queued cancels; anything else, including no track at all,
        // starts a download.
        binding.albumArtView.setOnClickListener {
            if (binding.track?.downloadState != Track.DownloadState.DOWNLOADING &&
                binding.track?.downloadState != Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
                presenter.download()
            } else {
                presenter.cancelDownload()
            }
        }
        binding.playPauseButton.setOnClickListener { presenter.togglePlayPause() }
        // A selected TextView is what lets a marquee ellipsis scroll.
        binding.titleView.isSelected = true
        binding.artistView.isSelected = true
        // Dragging moves only the bar. The seek is sent once, on release, with the final progress.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isProgressUpdating = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    presenter.seekTo(it.progress)
                    isProgressUpdating = true
                }
            }
        })
        visibility = View.GONE
    }

    private fun injectDependencies(context: Context) {
        (context.applicationContext as PlayerComponentProvider).getPlayerComponent().injectMiniPlayerView(this)
    }

    /**
     * Progress is truncated to Int. While isProgressUpdating is false, each value is dropped, not
     * queued.
     */
    private fun observeProgress(lifecycleOwner: LifecycleOwner) {
        presenter.progress().observe(lifecycleOwner, FunctionObserver {
            if (isProgressUpdating) {
                binding.seekBar.progress = it.toInt()
            }
        })
    }

    /**
     * A null value clears currentTrack and hides the view, but it leaves the last track in the
     * binding.
     */
    private inner class TrackCollector : FlowCollector<Track?> {
        override suspend fun emit(value: Track?) {
            if (currentTrack != value) {
                currentTrack = value
                value?.let {
                    binding.track = it
                    // The seek bar max is the duration in milliseconds. For example, a duration
                    // of "03:35" gives 215000.
                    binding.seekBar.max = (DurationFormatter.parseDuration(it.duration) * 1000).toInt()
                    binding.executePendingBindings()
                }
                visibility = if (value == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private fun observeCurrentTrack(lifecycleOwner: LifecycleOwner) {
        // Launched in the owner's lifecycleScope, so the collection also ends when the owner is
        // destroyed.
        currentTrackJob = lifecycleOwner
            .lifecycleScope
            .launch {
                presenter.currentTrackFlow().collect(TrackCollector())
            }
    }

    private fun observePlaybackState(lifecycleOwner: LifecycleOwner) {
        // Unlike observeProgress, this ignores isProgressUpdating; a null state resets the bar to
        // 0.
        presenter.playbackState.observe(lifecycleOwner, FunctionObserver {
            binding.seekBar.progress = it?.let { state -> state.position.toInt() } ?: 0
            binding.executePendingBindings()
        })
    }

    private fun openPlayer() {
        if (currentTrack != null) {
            PlayerActivity.start(context)
        }
    }

    override fun showToast(message: Int) {
        Toast.makeText(context, resources.getString(message), Toast.LENGTH_LONG).show()
    }

    /**
     * Cancels the track collection first, then lets the presenter unbind and clears this owner's
     * LiveData observers.
     */
    override fun unbindLifecycle(lifecycleOwner: LifecycleOwner) {
        currentTrackJob?.cancel()
        presenter.unbindLifecycle(lifecycleOwner)
        presenter.playbackState.removeObservers(lifecycleOwner)
        presenter.progress().removeObservers(lifecycleOwner)
        presenter.currentTrackLiveData().removeObservers(lifecycleOwner)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // The presenter binds to the owner before the view starts observing it.
        presenter.bindLifecycle(lifecycleOwner)
        observePlaybackState(lifecycleOwner)
        observeCurrentTrack(lifecycleOwner)
        observeProgress(lifecycleOwner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }
}
