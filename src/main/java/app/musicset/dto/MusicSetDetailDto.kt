/*
 * Gson model of a music set detail response: the set itself under "musicset" and its tracks under
 * "tracks".
 */
package app.musicset.dto

import net.solnoto.core.model.dto.track.TrackDto
import net.solnoto.feature.music_set.data.dto.MusicSetDto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MusicSetDetailDto(
        @Expose
        @SerializedName(value = "musicset")
        var musicSetDto: MusicSetDto,
        @Expose
        @SerializedName(value = "tracks")
        var tracks: List<TrackDto>
)
