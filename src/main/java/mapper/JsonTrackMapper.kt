package mapper

import com.app.Track
import com.app.tools.TrackBuilder
import org.json.JSONObject

/**
 * Maps one track object of an API response to a track.
 */
object JsonTrackMapper {

    /**
     * The track object may be the item itself or sit under "track"; an object without an id
     * gives null.
     */
    @JvmStatic
    fun map(json: JSONObject): Track? = TrackBuilder.fromTrackJson(json)
}
