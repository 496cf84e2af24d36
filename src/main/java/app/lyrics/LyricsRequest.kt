package app.lyrics

import com.google.gson.annotations.SerializedName

/**
 * Body of the lyrics call that fetches several lyrics at once, by their ids.
 */
data class LyricsRequest(
    @SerializedName("lyricsIds") val lyricsIds: List<Long>
)
