package w4

import com.app.Track
import search.SearchItem

/**
 * A playlist as the playlist list shows it: [imageUrl] when it has a cover, otherwise the first
 * letter of its name on a background tinted with [iconColor].
 */
data class PlaylistDto(
    val id: Long,
    val name: String?,
    val version: Long,
    val isCollaborative: Boolean,
    val iconColor: Int,
    val imageUrl: String? = null,
    /** How many tracks the playlist holds; the row's description tells it. */
    val trackCount: Int = 0
) : SearchItem {

    /**
     * The first character of the name in upper case; empty when the name is null or empty.
     */
    val letter: String
        get() = name?.take(1)?.uppercase() ?: ""

    /** A playlist row of the search list. */
    override fun getType(): Int = 1025

    /** Its tracks are not loaded with the row, so this is always null. */
    override fun getTracks(): List<Track>? = null
}
