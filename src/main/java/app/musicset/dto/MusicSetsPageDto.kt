/*
 * Gson model of one page of music sets with its page number and page count; missing keys keep the
 * zero and empty-list initializers.
 */
package app.musicset.dto

import net.solnoto.feature.music_set.data.dto.MusicSetDto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MusicSetsPageDto {

    @Expose
    @SerializedName(value = "page")
    var page: Int = 0

    @Expose
    @SerializedName(value = "pagesCount")
    var pagesCount: Int = 0

    @Expose
    @SerializedName(value = "list")
    val list: List<MusicSetDto> = emptyList()
}
