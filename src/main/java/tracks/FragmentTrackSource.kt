package tracks

import androidx.fragment.app.FragmentManager
import net.solnoto.core.model.Track
import tracksource.TrackSource

/**
 * The tracks of the screen's visible fragments that are themselves track sources, in the order
 * the fragment manager holds them.
 */
class FragmentTrackSource(private val fragmentManager: FragmentManager) : TrackSource<Track> {

    override fun getTracks(): List<Track> {
        return fragmentManager.fragments
            .filter { it.isVisible }
            .filterIsInstance<TrackSource<*>>()
            .flatMap { it.getTracks() }
            .filterIsInstance<Track>()
    }
}
