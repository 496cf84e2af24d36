/*
 * Gson wrapper around one track, defaulting to an empty TrackDto when built without arguments.
 */
package com.app.data.dto

import net.solnoto.core.model.dto.track.TrackDto
import com.google.gson.annotations.SerializedName

data class TrackInfoDto(
    @SerializedName("track") var track: TrackDto = TrackDto()
)
