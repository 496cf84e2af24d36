package app.lyrics

import com.google.gson.annotations.SerializedName
import model.LyricEntry

/**
 * Reply of the lyrics calls: one entry for each lyrics text found, empty when there is none.
 */
data class LyricsResponse(
    @SerializedName("items") val items: List<LyricEntry> = emptyList()
)
