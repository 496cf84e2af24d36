package playback

import app.playback.PlayerState
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext
import net.solnoto.core.model.Track

/**
 * The track an event is about, whether the user or the app acted, the place the track was
 * reached from, and its position there (-1 when it has none).
 */
data class TrackEventData(
    val track: Track,
    val actionTypeContext: ActionTypeContext,
    val source: PlayerState,
    val position: Long,
)
