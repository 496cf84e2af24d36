package listeners

import android.os.Bundle
import app.track.click.DownloadTrackClickListener
import constraints.TrackConstraintHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import music.MusicServiceConnection
import net.solnoto.core.model.Track
import playback.PlaybackMonitorInstance

/**
 * The taps on a track row of a list: the download button goes to [downloadTrackClickListener];
 * the row plays its track through the music service that the service supplier gives. A track
 * that its rules don't let play (nothing granted, or a subscribers' track for a listener without
 * a subscription) is not played: the reject action gets it instead. A track that is not
 * in the play queue is made the queue first, so the service can play it.
 */
class TrackItemClickListener(
    private val downloadTrackClickListener: DownloadTrackClickListener,
    private val trackConstraintHelper: TrackConstraintHelper
) : TrackClickListener {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var serviceSupplier: () -> MusicServiceConnection = { PlaybackMonitorInstance.serviceClient() }

    private var rejectAction: (Track) -> Unit = {}

    /**
     * Where the music service's connection comes from at each tap.
     */
    fun setServiceSupplier(serviceSupplier: () -> MusicServiceConnection) {
        this.serviceSupplier = serviceSupplier
    }

    /**
     * What is done with a tapped track that may not be played.
     */
    fun setRejectAction(rejectAction: (Track) -> Unit) {
        this.rejectAction = rejectAction
    }

    override fun onTrackClick(track: Track, withCounter: Boolean) {
        downloadTrackClickListener.clickedOnDownloadTrack(track, withCounter)
    }

    override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
        val playConstraint = trackConstraintHelper.getPlayConstraint(track)
        if (playConstraint != TrackConstraintHelper.ALLOWED) {
            rejectAction(track)
            return
        }
        val serviceClient = serviceSupplier()
        scope.launch {
            val queueManager = serviceClient.queueManager
            if (queueManager.findTrack(track.id.toString()) == null) {
                queueManager.addTracks(listOf(track), serviceClient)
            }
            val extras = Bundle()
            extras.putInt(EXTRA_TRACK_POSITION, position)
            serviceClient.transportControls()?.playFromMediaId(track.id.toString(), extras)
        }
    }

    companion object {
        const val EXTRA_TRACK_POSITION = "extra_track_position"
    }
}
