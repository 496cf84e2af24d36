/*
 * Gson model of one page of a named compilation of music sets. Every parameter has a default, so
 * Kotlin generates a no-argument constructor and keys missing from the JSON keep these defaults.
 */
package app.musicset.dto

import net.solnoto.feature.music_set.data.dto.MusicSetDto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MusicSetsCompilationDto(
    @Expose
    @SerializedName(value = "compilationName")
    val compilationName: String? = null,

    @Expose
    @SerializedName(value = "page")
    val page: Int = 0,

    @Expose
    @SerializedName(value = "pagesCount")
    val pagesCount: Int = 0,

    @Expose
    @SerializedName(value = "list")
    val list: List<MusicSetDto> = emptyList()
)
